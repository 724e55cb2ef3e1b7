/*
 * Renders the directory's clients as lazy-list items, one card per client. The class is itself a
 * builder for a LazyListScope, so it can go wherever a list-content lambda is expected. Each time
 * it runs, it reads the current UI state. Archive, restore and expand actions go to the view
 * model. Edit and create actions only store the target in shared mutable states, which other code
 * watches.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

private class ClientsListContent(
    private val uiState: State<DirectoryUiState>,
    private val onOpenCar: (String) -> Unit,
    private val viewModel: DirectoryViewModel,
    private val editClientState: MutableState<ClientDto?>,
    private val createCarForClientState: MutableState<ClientDto?>,
    private val editCarState: MutableState<Pair<CarDto, String>?>,
    private val onOpenClient: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Item keys are client ids, so ids must be unique in this list, because Compose rejects
        // duplicate keys.
        val clients = uiState.value.clients
        lazyColumn.items(
            count = clients.size,
            key = { clients[it].client.id },
            contentType = { null },
        ) { index ->
            val item = clients[index]
            // A card is expanded only while its id is in expandedClientIds, and toggleClient
            // changes that set.
            val isExpanded = item.client.id in uiState.value.expandedClientIds
            // Car edit, archive and restore also pass the owning client's id. The onOpenCar
            // wrapper is remembered with onOpenCar as its key, so the same lambda is reused until
            // that callback changes.
            ClientCard(
                item = item,
                isExpanded = isExpanded,
                onToggle = { viewModel.toggleClient(item.client.id) },
                onEdit = { editClientState.value = item.client },
                onArchive = { viewModel.archiveClient(item.client.id) },
                onRestore = { viewModel.restoreClient(item.client.id) },
                onCreateCar = { createCarForClientState.value = item.client },
                onEditCar = { car -> editCarState.value = Pair(car, item.client.id) },
                onArchiveCar = { car -> viewModel.archiveCar(car.id, item.client.id) },
                onRestoreCar = { car -> viewModel.restoreCar(car.id, item.client.id) },
                onOpenClient = { onOpenClient(item.client.id) },
                onOpenCar = remember(onOpenCar) { { car: CarDto -> onOpenCar(car.id) } },
            )
        }
    }
}
