/*
 * A callback that, each time it runs, passes its fixed filter to viewModel.onFilterChange.
 */
package ru.priravex.app.ui.orders.list

internal class FilterSelected(
    private val viewModel: OrdersListViewModel,
    private val filter: OrdersFilter,
) : () -> Unit {
    override fun invoke() {
        viewModel.onFilterChange(filter)
    }
}
