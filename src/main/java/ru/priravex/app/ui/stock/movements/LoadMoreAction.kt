/*
 * Adapts viewModel.loadMore into a plain () -> Unit callback for UI handlers.
 */
package ru.priravex.app.ui.stock.movements

private class LoadMoreAction(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.loadMore()
}
