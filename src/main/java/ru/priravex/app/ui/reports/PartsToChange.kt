/*
 * Passes each edited parts end-date string, unchanged, to the view model.
 */
package ru.priravex.app.ui.reports

private class PartsToChange(private val viewModel: ReportsViewModel) : (String) -> Unit {
  override fun invoke(v: String) = viewModel.onPartsToChange(v)
}
