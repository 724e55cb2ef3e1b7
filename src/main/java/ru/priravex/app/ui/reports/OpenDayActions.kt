/*
 * Wraps the view model's open-day-actions call as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class OpenDayActions(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.openDayActions()
}
