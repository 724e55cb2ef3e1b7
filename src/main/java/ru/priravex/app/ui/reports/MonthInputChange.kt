/*
 * Parses month text and calls onMonthChange(m, state.monthNumber); text such as "12" gives m = 12,
 * while empty or non-numeric text is ignored.
 */
package ru.priravex.app.ui.reports

private class MonthInputChange(
  private val viewModel: ReportsViewModel,
  private val state: ReportsUiState,
) : (String) -> Unit {
  override fun invoke(it: String) {
    it.toIntOrNull()?.let { m -> viewModel.onMonthChange(m, state.monthNumber) }
  }
}
