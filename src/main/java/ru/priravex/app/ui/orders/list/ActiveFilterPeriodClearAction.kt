/*
 * Clears the period filter by sending an empty DateRange to the view model's onDateRangeChange.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.util.DateRange

internal class ActiveFilterPeriodClearAction(
    private val viewModel: OrdersListViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onDateRangeChange(DateRange())
    }
}
