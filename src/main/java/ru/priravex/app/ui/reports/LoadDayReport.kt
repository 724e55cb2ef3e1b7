/*
 * Wraps the view model's day-report load as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class LoadDayReport(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.loadDayReport()
}
