/*
 * No-argument callback that reruns viewModel.load; behaves exactly like ReloadAction.
 */
package ru.priravex.app.ui.stock.movements

private class ReloadOnEmpty(
    private val viewModel: StockMovementsViewModel,
) : () -> Unit {
    override fun invoke() = viewModel.load()
}
