/*
 * Adapts the view model's loadMore call into a plain callback for the footer.
 */
package ru.priravex.app.ui.stock

internal class LoadMoreFromViewModel(
    val viewModel: StockViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.loadMore()
    }
}
