/*
 * Wraps the view model's open-balances-list call as a no-argument callback for the UI.
 */
package ru.priravex.app.ui.reports

private class OpenBalancesList(private val viewModel: ReportsViewModel) : () -> Unit {
  override fun invoke() = viewModel.openBalancesList()
}
