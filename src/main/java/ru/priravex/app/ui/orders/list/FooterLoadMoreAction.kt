/*
 * Footer retry or load-more handler that requests the next page through the view model's loadMore.
 */
package ru.priravex.app.ui.orders.list

internal class FooterLoadMoreAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadMore()
    }
}
