/*
 * Click callback bound to one filter; every call forwards that same filter to onFilterChange.
 */
package ru.priravex.app.ui.orders.list

internal class FilterSelectedItem(
    private val viewModel: OrdersListViewModel,
    private val filter: OrdersFilter,
) : () -> Unit {
    override fun invoke() {
        viewModel.onFilterChange(filter)
    }
}
