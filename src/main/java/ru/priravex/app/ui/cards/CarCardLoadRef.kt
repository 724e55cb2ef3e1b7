/*
 * Wraps a CarCardViewModel receiver as a no-argument callback whose invoke casts it and calls
 * load.
 */
package ru.priravex.app.ui.cards

private class CarCardLoadRef(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, CarCardViewModel::class.java, "load", "load()V", 0),
    kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        (this.receiver as CarCardViewModel).load()
    }
}
