/*
 * A no-argument callback around viewModel.load(), used by the refresh button; it behaves the same
 * as LoadOrderAction.
 */
package ru.priravex.app.ui.orders.detail

internal class ReloadOrderAction(
    private val viewModel: OrderDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
