/*
 * Callback that hides the sync dialog by writing false into the shared Compose state it holds.
 */
package ru.priravex.app.ui.main

import androidx.compose.runtime.MutableState

internal class HideSyncDialog(
    private val showSyncDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showSyncDialog.value = false
    }
}
