package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

/**
 * Выключает показ архивных записей, если он сейчас включён.
 */
private class DirectoryArchivedToggle(
    private val viewModel: DirectoryViewModel,
    private val state: State<DirectoryUiState>,
) : () -> Unit {
    override fun invoke() {
        // Guarded so repeated calls only ever switch archived display off.
        if (state.value.includeArchived) viewModel.toggleArchived()
    }
}
