/*
 * The class draws the directory body inside a box. It picks one of four views from the current
 * DirectoryUiState: a centred spinner, a load error with retry, an empty-result message, or a
 * two-column grid of client cards. Card callbacks either call the view model directly or write the
 * chosen client, or car with its client id, into the mutable states passed in by the caller.
 *
 * The function chooses what the directory body shows from the current screen state: a centered
 * spinner, a centered load error with a retry, a centered empty-result message, or the scrolling
 * list. The `when` branches are checked in order, so the list is shown whenever clients exist,
 * even while loading or after a load error. The callbacks and the three `MutableState` holders
 * are only passed on, unchanged, to `DirectoryListContent`.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

private class DirectoryPullToRefreshContent(
    private val viewModel: DirectoryViewModel,
    private val directoryState: State<DirectoryUiState>,
    private val onOpenCar: (String) -> Unit,
    private val editClientState: MutableState<ClientDto?>,
    private val createCarForClientState: MutableState<ClientDto?>,
    private val editCarState: MutableState<Pair<CarDto, String>?>,
    private val onOpenClient: (String) -> Unit,
) {
    @Composable
    fun BoxScope.Content() {
        // The order of the branches matters because the first match wins. The spinner shows only
        // while the list is still empty, so a reload with clients already present falls through to
        // the grid and keeps the list on screen. For example, isLoading = true with 3 clients
        // gives the grid, not the spinner.
        when {
            directoryState.value.isLoading && directoryState.value.clients.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier.align(Alignment.Center).testTag("directory_loading"),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // This branch is reached only when the list is empty and not loading. An error that
            // arrives while clients are already listed is not shown here, and the grid stays.
            directoryState.value.clients.isEmpty() && directoryState.value.loadError != null -> {
                // orEmpty is needed only for the type, because State.value is re-read and cannot
                // be smart-cast. The condition above already ensures the message is not null.
                LoadError(
                    message = directoryState.value.loadError.orEmpty(),
                    onRetry = viewModel::load,
                    modifier = Modifier.align(Alignment.Center),
                )
            }
            // This is reached when the list is empty, nothing is loading and there is no error,
            // for example after a search that matches nothing.
            directoryState.value.clients.isEmpty() -> {
                Text(
                    text = "Ничего не найдено",
                    modifier = Modifier.align(Alignment.Center).testTag("directory_empty"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            else -> {
                // The grid has two fixed columns, 12dp outer padding and 8dp gaps both ways.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(2),
                    contentPadding = PaddingValues(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // Items are keyed by client id, so cards keep their position and state when
                    // the list changes. Two clients with the same id would make the lazy grid
                    // throw. onOpenCar is wrapped in remember so the lambda is rebuilt only when
                    // the caller's onOpenCar changes.
                    items(
                        items = directoryState.value.clients,
                        key = { it.client.id },
                    ) { cws ->
                        ClientCard(
                            row = cws,
                            isExpanded = directoryState.value.expandedClientIds.contains(cws.client.id),
                            onToggleExpand = { viewModel.toggleExpand(cws.client.id) },
                            onEditClient = { editClientState.value = cws.client },
                            onArchiveClient = { viewModel.archiveClient(cws.client.id) },
                            onRestoreClient = { viewModel.restoreClient(cws.client.id) },
                            onAddCar = { createCarForClientState.value = cws.client },
                            onEditCar = { car -> editCarState.value = car to cws.client.id },
                            onArchiveCar = { car -> viewModel.archiveCar(car.id, cws.client.id) },
                            onRestoreCar = { car -> viewModel.restoreCar(car.id, cws.client.id) },
                            onOpenClient = { onOpenClient(cws.client.id) },
                            onOpenCar = remember(onOpenCar) {
                                { car -> onOpenCar(car.id) }
                            },
                        )
                    }
                }
            }
        }
    }
}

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
            // Retry calls `viewModel.load`, so the same `LoadError` also serves as the
            // recovery path after a failed first page.
            LoadError(
                message = screenState.loadError.orEmpty(),
                onRetry = viewModel::load,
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
                )(this)
            }
        }
    }
}
