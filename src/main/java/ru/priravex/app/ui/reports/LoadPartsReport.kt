/*
 * Wraps the view model's parts-report load as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class LoadPartsReport(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.loadPartsReport()
}
