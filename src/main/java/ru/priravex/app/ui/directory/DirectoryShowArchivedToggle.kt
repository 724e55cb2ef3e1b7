/*
 * Click handler that calls the view model's archive toggle only while the current UI state has
 * includeArchived set, and otherwise does nothing.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

private class DirectoryShowArchivedToggle(
    private val viewModel: DirectoryViewModel,
    private val state: State<DirectoryUiState>,
) : () -> Unit {
    override fun invoke() {
        if (state.value.includeArchived) viewModel.toggleArchived()
    }
}
