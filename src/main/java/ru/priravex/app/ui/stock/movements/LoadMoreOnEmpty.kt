/*
 * No-argument callback forwarding to viewModel.loadMore; same effect as LoadMoreAction.
 */
package ru.priravex.app.ui.stock.movements

private class LoadMoreOnEmpty(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadMore()
}
