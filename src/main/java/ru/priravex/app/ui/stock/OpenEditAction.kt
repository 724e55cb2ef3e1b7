/*
 * Binds one grid item to the view model's openEdit as a callback.
 */
package ru.priravex.app.ui.stock

internal class OpenEditAction(
    val viewModel: StockViewModel,
    val item: PartWithStock
) : () -> Unit {
    override fun invoke() {
        viewModel.openEdit(item)
    }
}
