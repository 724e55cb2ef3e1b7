/*
 * A shared zero-argument callback that does nothing when invoked.
 */
package ru.priravex.app.ui.orders.list

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
