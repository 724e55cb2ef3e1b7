/*
 * Forwards each new search query string unchanged to viewModel.onQueryChange.
 */
package ru.priravex.app.ui.orders.list

internal class QueryChangeHandler(
    private val viewModel: OrdersListViewModel,
) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onQueryChange(query)
    }
}
