/*
 * A single shared no-argument function whose invocation deliberately does nothing.
 */
package ru.priravex.app.ui.cards

private object ClientCardNoOp : () -> Unit {
    override fun invoke() {}
}
