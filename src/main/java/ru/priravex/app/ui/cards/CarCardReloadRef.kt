/*
 * A no-argument callback that casts its receiver to CarCardViewModel and calls load, like the load
 * reference.
 */
package ru.priravex.app.ui.cards

internal class CarCardReloadRef(private val receiver: Any) :
    () -> Unit {
    override fun invoke() {
        (this.receiver as CarCardViewModel).load()
    }
}
