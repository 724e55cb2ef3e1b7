/*
 * Wraps the view model's orders-report load as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class LoadOrdersReport(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.loadOrdersReport()
}
