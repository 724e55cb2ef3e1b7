/*
 * Asks the view model to load master choices, then sets the shared pickMaster flag to true so the
 * picker shows.
 */
package ru.priravex.app.ui.reports

import androidx.compose.runtime.MutableState

private class PickMasterOpen(
  private val viewModel: ReportsViewModel,
  private val pickMaster: MutableState<Boolean>,
) : () -> Unit {
  override fun invoke() {
    viewModel.loadMasterChoices()
    pickMaster.value = true
  }
}
