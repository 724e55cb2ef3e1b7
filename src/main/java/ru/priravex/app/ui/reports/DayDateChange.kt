/*
 * Forwards each edited day-date string, unchanged, to the view model's day-date handler.
 */
package ru.priravex.app.ui.reports

private class DayDateChange(private val viewModel: ReportsViewModel) : (String) -> Unit {
  override fun invoke(v: String) = viewModel.onDayDateChange(v)
}
