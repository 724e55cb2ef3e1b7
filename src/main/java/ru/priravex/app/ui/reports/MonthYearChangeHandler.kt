/*
 * Parses typed year text and sends it to the view model together with the month from the state
 * given at construction, so "2024" becomes onMonthChange(2024, state.monthNumber).
 */
package ru.priravex.app.ui.reports

import kotlin.text.toIntOrNull

internal class MonthYearChangeHandler(
    private val viewModel: ReportsViewModel,
    private val state: ReportsUiState,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Non-numeric input is ignored.
        text.toIntOrNull()?.let { viewModel.onMonthChange(it, state.monthNumber) }
    }
}
