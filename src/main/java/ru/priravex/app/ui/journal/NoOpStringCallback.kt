/*
 * Implements a one-string callback that ignores its argument and does nothing.
 */
package ru.priravex.app.ui.journal

internal object NoOpStringCallback : (String) -> Unit {
    override fun invoke(statusCode: String) = Unit
}
