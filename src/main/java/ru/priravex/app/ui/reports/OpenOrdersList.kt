/*
 * Wraps the view model's open-orders-list call as a no-argument callback.
 */
package ru.priravex.app.ui.reports

private class OpenOrdersList(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.openOrdersList()
}
