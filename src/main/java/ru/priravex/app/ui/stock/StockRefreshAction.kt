/*
 * Click handler of the top bar's refresh button: reloads the stock list from the first page.
 */
package ru.priravex.app.ui.stock

internal class StockRefreshAction(private val viewModel: StockViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
