/*
 * Toggles the archive filter only when archived entries are included. Repeated calls therefore
 * switch it off once and then do nothing.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

private class ToggleArchivedIfIncluded(
    private val viewModel: DirectoryViewModel,
    private val directoryState: State<DirectoryUiState>,
) : () -> Unit {
    override fun invoke() {
        if (directoryState.value.includeArchived) {
            viewModel.toggleArchived()
        }
    }
}
