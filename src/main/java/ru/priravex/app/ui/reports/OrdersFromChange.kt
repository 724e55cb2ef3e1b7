/*
 * Passes each edited orders start-date string, unchanged, to the view model.
 */
package ru.priravex.app.ui.reports

private class OrdersFromChange(private val viewModel: ReportsViewModel) : (String) -> Unit {
  override fun invoke(v: String) = viewModel.onOrdersFromChange(v)
}
