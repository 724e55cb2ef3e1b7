/*
 * Wraps the view model's load-all-orders call as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class LoadAllOrders(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.loadAllOrders()
}
