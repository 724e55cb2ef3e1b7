/*
 * Clears the car filter by passing null to the view model's onCarChange.
 */
package ru.priravex.app.ui.orders.list

internal class ActiveFilterCarClearAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onCarChange(null)
    }
}
