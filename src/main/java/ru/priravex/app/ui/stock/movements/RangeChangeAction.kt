/*
 * Adapts viewModel.onRangeChange into a (DateRange) -> Unit callback and passes each chosen range
 * through unchanged.
 */
package ru.priravex.app.ui.stock.movements

import ru.priravex.app.util.DateRange

private class RangeChangeAction(
    private val viewModel: StockMovementsViewModel,
) : (DateRange) -> Unit {
    override fun invoke(range: DateRange) = viewModel.onRangeChange(range)
}
