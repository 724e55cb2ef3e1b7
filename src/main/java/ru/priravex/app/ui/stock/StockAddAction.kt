/*
 * Click handler of the top bar's add button: opens the create-part dialog through the view model.
 */
package ru.priravex.app.ui.stock

internal class StockAddAction(private val viewModel: StockViewModel) : () -> Unit {
    override fun invoke() = viewModel.openCreate()
}
