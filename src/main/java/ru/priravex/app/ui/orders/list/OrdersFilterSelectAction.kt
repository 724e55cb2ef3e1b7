/*
 * A no-argument callback that passes its fixed filter to the view model's onFilterChange.
 */
package ru.priravex.app.ui.orders.list

class OrdersFilterSelectAction(
    private val viewModel: OrdersListViewModel,
    private val filter: OrdersFilter
) : () -> Unit {
    override fun invoke() =
        viewModel.onFilterChange(filter)
}
