/*
 * A no-argument callback that forwards to viewModel.retryPartAction().
 */
package ru.priravex.app.ui.orders.detail

internal class RetryPartActionAction(
    private val viewModel: OrderDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.retryPartAction()
    }
}
