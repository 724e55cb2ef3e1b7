/*
 * A no-argument callback that asks the view model for employee choices, then raises the picker
 * flag.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.runtime.MutableState

internal class StockMovementsLoadEmployees(
    private val viewModel: StockMovementsViewModel,
    private val pickEmployee: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        viewModel.loadEmployeeChoices()
        pickEmployee.value = true
    }
}
