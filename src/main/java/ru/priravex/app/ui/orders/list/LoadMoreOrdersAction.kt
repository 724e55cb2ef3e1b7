/*
 * Requests the next page of orders through the view model's loadMore.
 */
package ru.priravex.app.ui.orders.list

internal class LoadMoreOrdersAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.loadMore()
    }
}
