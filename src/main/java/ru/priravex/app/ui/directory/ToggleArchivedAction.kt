package ru.priravex.app.ui.directory

import androidx.compose.runtime.State

// Only turns archived items on; does nothing when they are already shown.
internal fun ToggleArchivedAction(
    viewModel: DirectoryViewModel,
    state: State<DirectoryUiState>,
): () -> Unit = {
    if (state.value.includeArchived) Unit else viewModel.toggleArchived()
}
