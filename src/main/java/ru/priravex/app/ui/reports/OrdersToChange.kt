/*
 * Passes each edited orders end-date string, unchanged, to the view model.
 */
package ru.priravex.app.ui.reports

private class OrdersToChange(private val viewModel: ReportsViewModel) : (String) -> Unit {
  override fun invoke(v: String) = viewModel.onOrdersToChange(v)
}
