/*
 * Resets every orders filter at once by delegating to the view model's resetFilters.
 */
package ru.priravex.app.ui.orders.list

internal class ResetFiltersAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.resetFilters()
    }
}
