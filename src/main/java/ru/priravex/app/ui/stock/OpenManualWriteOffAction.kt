/*
 * Binds one grid item to the view model's openManualWriteOff as a no-argument callback.
 */
package ru.priravex.app.ui.stock

internal class OpenManualWriteOffAction(
    val viewModel: StockViewModel,
    val item: PartWithStock
) : () -> Unit {
    override fun invoke() {
        viewModel.openManualWriteOff(item)
    }
}
