/*
 * Adapts a CarCardViewModel receiver into a no-argument callback calling loadMore; any other
 * receiver type throws ClassCastException.
 */
package ru.priravex.app.ui.cards

private class CarCardLoadMoreRef(receiver: Any) :
    kotlin.jvm.internal.FunctionReferenceImpl(0, receiver, CarCardViewModel::class.java, "loadMore", "loadMore()V", 0),
    kotlin.jvm.functions.Function0<kotlin.Unit> {
    override fun invoke() {
        (this.receiver as CarCardViewModel).loadMore()
    }
}
