/*
 * Returns a callback that only sets the create-client dialog flag true.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.MutableState

internal fun ShowCreateClientDialogAction(
    showCreateClientDialog: MutableState<Boolean>,
): () -> Unit = {
    showCreateClientDialog.value = true
}
