/*
 * Forwards each call to the view model's resetFilters and holds no state of its own.
 */
package ru.priravex.app.ui.orders.list

internal class ResetFiltersAction(private val viewModel: OrdersListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.resetFilters()
    }
}
