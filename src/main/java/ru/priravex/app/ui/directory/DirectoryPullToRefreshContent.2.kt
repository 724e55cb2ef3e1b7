/*
 * Chooses what the directory body shows from the current screen state: a centered spinner, a
 * centered load error with a retry, a centered empty-result message, or the scrolling list. The
 * `when` branches are checked in order, so the list is shown whenever clients exist, even while
 * loading or after a load error. The callbacks and the three `MutableState` holders are only
 * passed on, unchanged, to `DirectoryListContent`.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

@Composable
internal fun BoxScope.DirectoryPullToRefreshContent(
    viewModel: DirectoryViewModel,
    state: State<DirectoryUiState>,
    onOpenCar: (String) -> Unit,
    editClient: MutableState<ClientDto?>,
    createCarForClient: MutableState<ClientDto?>,
    editCar: MutableState<Pair<CarDto, String>?>,
    onOpenClient: (String) -> Unit,
) {
    // Read once so every branch below decides on the same snapshot of the state.
    val screenState = state.value
    when {
        // The spinner only covers the first load: with `isLoading` true and clients present, the
        // list stays on screen.
        screenState.isLoading && screenState.clients.isEmpty() -> {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag(DirectoryTags.LOADING),
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // The error screen needs an empty list; a `loadError` that arrives while clients exist is
        // not shown by this function.
        screenState.clients.isEmpty() && screenState.loadError != null -> {
            // Retry calls `viewModel.loadFirstPage`, so the same `LoadError` also serves as the
            // recovery path after a failed first page.
            LoadError(
                message = screenState.loadError.orEmpty(),
                onRetry = viewModel::loadFirstPage,
                modifier = Modifier.align(Alignment.Center),
            )
        }
        // Reached only when the list is empty, nothing is loading and there is no `loadError`, for
        // example a search with no matches.
        screenState.clients.isEmpty() -> {
            Text(
                "Ничего не найдено",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                modifier = Modifier
                    .align(Alignment.Center)
                    .testTag(DirectoryTags.EMPTY),
            )
        }
        else -> {
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .testTag(DirectoryTags.LIST),
                contentPadding = PaddingValues(12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Receives the `State` holder itself, not the `screenState` snapshot read above.
                DirectoryListContent(
                    state = state,
                    onOpenCar = onOpenCar,
                    viewModel = viewModel,
                    editClient = editClient,
                    createCarForClient = createCarForClient,
                    editCar = editCar,
                    onOpenClient = onOpenClient,
                )
            }
        }
    }
}
