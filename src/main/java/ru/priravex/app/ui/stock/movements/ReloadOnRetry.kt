/*
 * Retry callback: invoking it reruns viewModel.load, same as ReloadAction.
 */
package ru.priravex.app.ui.stock.movements

private class ReloadOnRetry(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
