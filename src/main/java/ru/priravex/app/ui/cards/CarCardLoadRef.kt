/*
 * Wraps a CarCardViewModel receiver as a no-argument callback whose invoke casts it and calls
 * load.
 */
package ru.priravex.app.ui.cards

internal class CarCardLoadRef(private val receiver: Any) :
    () -> Unit {
    override fun invoke() {
        (this.receiver as CarCardViewModel).load()
    }
}
