/*
 * Binds one grid item to the view model's openInventory as a callback.
 */
package ru.priravex.app.ui.stock

internal class OpenInventoryAction(
    val viewModel: StockViewModel,
    val item: PartWithStock
) : () -> Unit {
    override fun invoke() {
        viewModel.openInventory(item)
    }
}
