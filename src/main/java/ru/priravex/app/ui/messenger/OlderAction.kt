/*
 * Wraps vm.older() as a plain function value for click handlers.
 */
package ru.priravex.app.ui.messenger

internal class OlderAction(private val vm: MessengerViewModel) : () -> Unit {
    override fun invoke() = vm.older()
}
