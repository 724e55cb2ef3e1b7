/*
 * Handles a picked Choice by clearing the shared pickMaster flag first, which hides the picker,
 * then passing the choice to the view model's orders-master handler.
 */
package ru.priravex.app.ui.reports

import androidx.compose.runtime.MutableState
import ru.priravex.app.ui.components.Choice

private class MasterChosen(
  private val viewModel: ReportsViewModel,
  private val pickMaster: MutableState<Boolean>,
) : (Choice) -> Unit {
  override fun invoke(it: Choice) {
    pickMaster.value = false
    // The "all" choice clears the master filter.
    viewModel.onOrdersMasterChange(if (it.id == "all") null else it)
  }
}
