/*
 * Wraps viewModel.load() as a no-argument callback, so it can be passed wherever a () -> Unit is
 * expected.
 */
package ru.priravex.app.ui.orders.detail

internal class LoadOrderAction(
    private val viewModel: OrderDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
