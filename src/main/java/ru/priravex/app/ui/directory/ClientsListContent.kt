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

internal class DirectoryListContent(
    private val state: State<DirectoryUiState>,
    private val onOpenCar: (String) -> Unit,
    private val viewModel: DirectoryViewModel,
    private val editClient: MutableState<ClientDto?>,
    private val createCarForClient: MutableState<ClientDto?>,
    private val editCar: MutableState<Pair<CarDto, String>?>,
    private val onOpenClient: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyColumn: LazyListScope) {
        // Item keys are client ids, so ids must be unique in this list, because Compose rejects
        // duplicate keys.
        val clients = state.value.clients
        lazyColumn.items(
            count = clients.size,
            key = { clients[it].client.id },
            contentType = { null },
        ) { index ->
            val item = clients[index]
            // A card is expanded only while its id is in expandedClientIds, and toggleExpand
            // changes that set.
            val isExpanded = item.client.id in state.value.expandedClientIds
            // Car edit, archive and restore also pass the owning client's id. The onOpenCar
            // wrapper is remembered with onOpenCar as its key, so the same lambda is reused until
            // that callback changes.
            ClientCard(
                row = item,
                isExpanded = isExpanded,
                onToggleExpand = { viewModel.toggleExpand(item.client.id) },
                onEditClient = { editClient.value = item.client },
                onArchiveClient = { viewModel.archiveClient(item.client.id) },
                onRestoreClient = { viewModel.restoreClient(item.client.id) },
                onAddCar = { createCarForClient.value = item.client },
                onEditCar = { car -> editCar.value = Pair(car, item.client.id) },
                onArchiveCar = { car -> viewModel.archiveCar(car.id, item.client.id) },
                onRestoreCar = { car -> viewModel.restoreCar(car.id, item.client.id) },
                onOpenClient = { onOpenClient(item.client.id) },
                onOpenCar = remember(onOpenCar) { { car: CarDto -> onOpenCar(car.id) } },
            )
        }
    }
}
