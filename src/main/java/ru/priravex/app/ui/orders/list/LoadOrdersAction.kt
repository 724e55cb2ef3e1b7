/*
 * Wraps the view model's load call so it can be passed as a plain callback.
 */
package ru.priravex.app.ui.orders.list

internal class LoadOrdersAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
