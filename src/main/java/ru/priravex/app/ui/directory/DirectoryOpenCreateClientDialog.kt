/*
 * Shows the create-client dialog by setting the shared flag to true; this handler never sets it
 * back to false.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.MutableState

private class DirectoryOpenCreateClientDialog(
    private val showCreateClientDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showCreateClientDialog.value = true
    }
}
