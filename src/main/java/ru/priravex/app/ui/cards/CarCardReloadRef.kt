/*
 * A no-argument callback that casts its receiver to CarCardViewModel and calls load, like the load
 * reference.
 */
package ru.priravex.app.ui.cards

private class CarCardReloadRef(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, CarCardViewModel::class.java, "load", "load()V", 0),
    kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        (this.receiver as CarCardViewModel).load()
    }
}
