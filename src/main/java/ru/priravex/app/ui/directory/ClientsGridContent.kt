/*
 * Builds the body of a lazy grid with one client card per entry in the UI state's client list.
 * Items are keyed by client id. Each card's callbacks do one of two things: they call the view
 * model to expand, archive or restore a client or car, or they write the chosen client or car into
 * the mutable states passed in. A car edit stores the car paired with its owner's client id.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

/**
 * The returned lambda reads state.value each time the grid runs it, so the clients and expanded
 * ids are current values and not a snapshot taken when this function was called.
 */
internal fun ClientsGridContent(
    state: State<DirectoryUiState>,
    viewModel: DirectoryViewModel,
    editClient: MutableState<ClientDto?>,
    createCarForClient: MutableState<ClientDto?>,
    editCar: MutableState<Pair<CarDto, String>?>,
): LazyGridScope.() -> Unit = {
        items(
            items = state.value.clients,
            key = { it.client.id }
        ) { clientWithCars ->
            ClientCard(
                row = clientWithCars,
                isExpanded = state.value.expandedClientIds.contains(clientWithCars.client.id),
                onToggleExpand = { viewModel.toggleExpand(clientWithCars.client.id) },
                onEditClient = { editClient.value = clientWithCars.client },
                onArchiveClient = { viewModel.archiveClient(clientWithCars.client.id) },
                onRestoreClient = { viewModel.restoreClient(clientWithCars.client.id) },
                onAddCar = { createCarForClient.value = clientWithCars.client },
                onEditCar = { car -> editCar.value = car to clientWithCars.client.id },
                onArchiveCar = { car -> viewModel.archiveCar(car.id, clientWithCars.client.id) },
                onRestoreCar = { car -> viewModel.restoreCar(car.id, clientWithCars.client.id) },
            )
        }
    }
