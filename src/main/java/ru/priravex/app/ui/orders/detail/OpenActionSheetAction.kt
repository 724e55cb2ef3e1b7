/*
 * A no-argument callback that asks the view model to open the action sheet.
 */
package ru.priravex.app.ui.orders.detail

internal class OpenActionSheetAction(
    private val viewModel: OrderDetailViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.openActionSheet()
    }
}
