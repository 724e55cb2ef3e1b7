/*
 * Binds one grid item to the view model's openIncome as a callback.
 */
package ru.priravex.app.ui.stock

internal class OpenIncomeAction(
    val viewModel: StockViewModel,
    val item: PartWithStock
) : () -> Unit {
    override fun invoke() {
        viewModel.openIncome(item)
    }
}
