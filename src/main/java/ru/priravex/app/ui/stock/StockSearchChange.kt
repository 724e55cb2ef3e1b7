/*
 * Wraps StockViewModel.onSearchChange as a plain String callback object.
 */
package ru.priravex.app.ui.stock

private class StockSearchChange(val viewModel: StockViewModel) : (String) -> Unit {
    override fun invoke(p1: String) {
        viewModel.onSearchChange(p1)
    }
}
