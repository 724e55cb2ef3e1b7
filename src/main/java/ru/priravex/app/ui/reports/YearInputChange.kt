/*
 * Parses year text and calls onMonthChange(state.monthYear, y); text such as "2024" gives y =
 * 2024, while non-numeric text is dropped.
 */
package ru.priravex.app.ui.reports

private class YearInputChange(
  private val viewModel: ReportsViewModel,
  private val state: ReportsUiState,
) : (String) -> Unit {
  override fun invoke(it: String) {
    it.toIntOrNull()?.let { y -> viewModel.onMonthChange(state.monthYear, y) }
  }
}
