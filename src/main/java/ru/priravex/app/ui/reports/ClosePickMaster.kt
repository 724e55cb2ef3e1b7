/*
 * Hides the master picker by setting the shared flag to false, leaving the selection unchanged.
 */
package ru.priravex.app.ui.reports

import androidx.compose.runtime.MutableState

private class ClosePickMaster(private val pickMaster: MutableState<Boolean>) : () -> Unit {
  override fun invoke() {
    pickMaster.value = false
  }
}
