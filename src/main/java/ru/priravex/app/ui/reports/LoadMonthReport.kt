/*
 * Wraps the view model's month-report load as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class LoadMonthReport(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.loadMonthReport()
}
