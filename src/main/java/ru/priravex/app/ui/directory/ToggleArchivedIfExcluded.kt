/*
 * Toggles the archive filter only when archived entries are excluded. Repeated calls therefore
 * switch it on once and then do nothing.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

private class ToggleArchivedIfExcluded(
    private val viewModel: DirectoryViewModel,
    private val directoryState: State<DirectoryUiState>,
) : () -> Unit {
    override fun invoke() {
        if (!directoryState.value.includeArchived) {
            viewModel.toggleArchived()
        }
    }
}
