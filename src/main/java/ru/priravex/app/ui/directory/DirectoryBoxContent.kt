/*
 * Picks what the directory's pull-to-refresh box shows from DirectoryUiState: a centred spinner, a
 * centred "nothing found" message, or a scrolling list of client cards. Each card reads its
 * expanded flag from the state and sends actions two ways. Expanding, archiving and restoring call
 * DirectoryViewModel directly. Editing a client, adding a car and editing a car only write into
 * the MutableState holders passed in, leaving the caller to react to them.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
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

import kotlin.Pair

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

// Content of the pull-to-refresh box: loading indicator, empty text or the client list.
@Composable
internal fun BoxScope.DirectoryBoxContent(
    state: State<DirectoryUiState>,
    viewModel: DirectoryViewModel,
    editClient: MutableState<ClientDto?>,
    createCarForClient: MutableState<ClientDto?>,
    editCar: MutableState<Pair<CarDto, String>?>,
) {
        // Branches are checked top to bottom and the first match wins, so the loading test must
        // stay ahead of the plain emptiness test.
        when {
            // The spinner appears only when nothing is loaded yet. With isLoading true and three
            // clients, this and the next branch fail, so the list stays visible during a refresh.
            state.value.isLoading && state.value.clients.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .testTag(DirectoryTags.LOADING),
                    color = MaterialTheme.colorScheme.primary,
                )
            }
            // Reached when the list is empty and no load is running, for example when a search
            // matches no clients.
            state.value.clients.isEmpty() -> {
                Text(
                    text = "Ничего не найдено",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .testTag(DirectoryTags.EMPTY),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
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
                    // Keying by client id keeps each card's identity when the list changes.
                    // Compose rejects duplicate keys, so client ids must be unique. A car edit
                    // stores the car paired with its owner's id.
                    items(state.value.clients, key = { it.client.id }) { group ->
                        ClientCard(
                            row = group,
                            isExpanded = group.client.id in state.value.expandedClientIds,
                            onToggleExpand = { viewModel.toggleExpand(group.client.id) },
                            onEditClient = { editClient.value = group.client },
                            onArchiveClient = { viewModel.archiveClient(group.client.id) },
                            onRestoreClient = { viewModel.restoreClient(group.client.id) },
                            onAddCar = { createCarForClient.value = group.client },
                            onEditCar = { car -> editCar.value = car to group.client.id },
                            onArchiveCar = { viewModel.archiveCar(it.id, group.client.id) },
                            onRestoreCar = { viewModel.restoreCar(it.id, group.client.id) },
                        )
                    }
                }
            }
        }
    }
