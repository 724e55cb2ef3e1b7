/*
 * A no-argument callback that forwards to viewModel.dismissPartAction().
 */
package ru.priravex.app.ui.orders.detail

internal class DismissPartActionAction(
    private val viewModel: OrderDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissPartAction()
    }
}
