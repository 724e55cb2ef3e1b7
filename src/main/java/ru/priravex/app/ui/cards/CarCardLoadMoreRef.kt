/*
 * Adapts a CarCardViewModel receiver into a no-argument callback calling loadMore; any other
 * receiver type throws ClassCastException.
 */
package ru.priravex.app.ui.cards

internal class CarCardLoadMoreRef(private val receiver: Any) :
    () -> Unit {
    override fun invoke() {
        (this.receiver as CarCardViewModel).loadMore()
    }
}
