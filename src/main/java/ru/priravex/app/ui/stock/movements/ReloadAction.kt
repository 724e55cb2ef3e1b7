/*
 * Adapts viewModel.load into a no-argument callback that reruns the load.
 */
package ru.priravex.app.ui.stock.movements

private class ReloadAction(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
