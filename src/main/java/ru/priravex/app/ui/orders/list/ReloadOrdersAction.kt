/*
 * Reloads the orders list by calling the view model's load.
 */
package ru.priravex.app.ui.orders.list

internal class ReloadOrdersAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
