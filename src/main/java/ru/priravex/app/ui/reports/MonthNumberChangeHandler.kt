/*
 * Parses typed month text and sends it to the view model together with the year from the state
 * given at construction, so "7" becomes onMonthChange(state.monthYear, 7).
 */
package ru.priravex.app.ui.reports

import kotlin.text.toIntOrNull

internal class MonthNumberChangeHandler(
    private val viewModel: ReportsViewModel,
    private val state: ReportsUiState,
) : (String) -> Unit {
    override fun invoke(text: String) {
        // Non-numeric input is ignored.
        text.toIntOrNull()?.let { viewModel.onMonthChange(state.monthYear, it) }
    }
}
