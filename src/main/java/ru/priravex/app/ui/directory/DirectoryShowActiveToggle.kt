/*
 * Click handler that calls the view model's archive toggle only while includeArchived is false in
 * the current state, and otherwise does nothing.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

private class DirectoryShowActiveToggle(
    private val viewModel: DirectoryViewModel,
    private val state: State<DirectoryUiState>,
) : () -> Unit {
    override fun invoke() {
        if (!state.value.includeArchived) viewModel.toggleArchived()
    }
}
