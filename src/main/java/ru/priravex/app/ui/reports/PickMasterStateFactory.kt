/*
 * Each call creates a new pickMaster state that starts as false, so the master picker begins
 * hidden.
 */
package ru.priravex.app.ui.reports

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private object PickMasterStateFactory : () -> MutableState<Boolean> {
  override fun invoke() = mutableStateOf(false)
}
