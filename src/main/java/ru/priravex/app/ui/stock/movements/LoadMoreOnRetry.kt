/*
 * Retry callback that calls viewModel.loadMore, repeating the load-more request.
 */
package ru.priravex.app.ui.stock.movements

private class LoadMoreOnRetry(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadMore()
}
