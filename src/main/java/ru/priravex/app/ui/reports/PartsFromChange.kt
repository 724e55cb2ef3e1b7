/*
 * Passes each edited parts start-date string, unchanged, to the view model.
 */
package ru.priravex.app.ui.reports

private class PartsFromChange(private val viewModel: ReportsViewModel) : (String) -> Unit {
  override fun invoke(v: String) = viewModel.onPartsFromChange(v)
}
