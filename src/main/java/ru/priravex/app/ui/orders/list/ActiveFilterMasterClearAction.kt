/*
 * Clears the master filter by passing null to the view model's onMasterChange.
 */
package ru.priravex.app.ui.orders.list

internal class ActiveFilterMasterClearAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onMasterChange(null)
    }
}
