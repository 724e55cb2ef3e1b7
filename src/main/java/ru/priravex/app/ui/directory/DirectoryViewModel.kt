/*
 * Holds the state of a screen listing clients with their cars, exposed as one state flow that
 * every method changes through atomic update calls. Clients come from load(), which cancels any
 * earlier load and runs again after search edits, archive-filter toggles and successful client
 * changes. After each load, cars are fetched again for every expanded client. Cars load per client
 * when a row is expanded and after car changes, with at most one running cars job per client.
 * Errors from any call go into the shared error field until clearError resets it.
 */
package ru.priravex.app.ui.directory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository

@HiltViewModel
class DirectoryViewModel @Inject constructor(
    private val clientsRepository: ClientsRepository,
    private val carsRepository: CarsRepository
) : ViewModel() {

    /**
     * The single source of UI state; observers get only the read-only view below.
     */
    private val _state = MutableStateFlow(DirectoryUiState())
    val state: StateFlow<DirectoryUiState> = _state.asStateFlow()

    /**
     * Handle of the current client load, kept so that a new load cancels the previous one and a
     * late response cannot overwrite newer results.
     */
    private var loadJob: Job? = null
    /**
     * Kept apart from the state's search text so that typing can be debounced here while the shown
     * field updates at once.
     */
    private val searchQuery = MutableStateFlow("")

    /**
     * Running cars job per client id; a new request for the same client cancels the older one.
     * Entries are replaced, never removed.
     */
    private val carsJobs = mutableMapOf<String, Job>()

    init {
        load()
        // Reload on search changes after a pause in typing; the initial value is skipped
        viewModelScope.launch {
            // Example: typing "ab" quickly emits "a" then "ab"; after 300 ms with no change only
            // "ab" passes, and distinctUntilChanged skips a reload if the text returns to the last
            // value that passed.
            searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .drop(1)
                .collect { load() }
        }
    }

    /**
     * The text shows at once; the reload waits for the debounced flow started in init.
     */
    fun onSearchChange(query: String) {
        _state.update { it.copy(search = query) }
        searchQuery.value = query
    }

    /**
     * Flips the archive filter and reloads at once, without the debounce.
     */
    fun toggleArchived() {
        _state.update { it.copy(includeArchived = !it.includeArchived) }
        load()
    }

    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Clears error and loadError so that old text is not shown during the new request.
            _state.update { it.copy(isLoading = true, error = null, loadError = null) }
            // Read after the update so that the query and filter come from the latest state; a
            // blank search is sent as null.
            val s = _state.value
            when (val r = clientsRepository.listClients(s.search.takeIf { it.isNotBlank() }, s.includeArchived)) {
                is ApiResult.Success -> {
                    // Keep already loaded cars for clients that are still present
                    _state.update { st ->
                        val existing = st.clients.associateBy { it.client.id }
                        // Clients missing from the new result drop out along with their cars; new
                        // clients start with an empty car list.
                        st.copy(
                            clients = r.data.map { c ->
                                ClientWithCars(c, existing[c.id]?.cars ?: emptyList())
                            },
                            isLoading = false
                        )
                    }
                    // Fetches cars again for expanded clients, since the filter or the data may
                    // have changed them. An expanded id that is not in the new list is skipped but
                    // stays in expandedClientIds.
                    val updated = _state.value
                    updated.clients.filter { updated.expandedClientIds.contains(it.client.id) }
                        .forEach { loadCarsForClient(it.client.id) }
                }
                // With an empty list only loadError is set; otherwise the error is reported too
                is ApiResult.Error -> _state.update {
                    it.copy(isLoading = false, error = if (it.clients.isEmpty()) null else r.message, loadError = r.message)
                }
            }
        }
    }

    /**
     * Collapsing only removes the id; loaded cars stay in the state, and expanding again fetches
     * them anew.
     */
    fun toggleExpand(clientId: String) {
        val expanded = _state.value.expandedClientIds
        if (expanded.contains(clientId)) {
            _state.update { it.copy(expandedClientIds = expanded - clientId) }
        } else {
            _state.update { it.copy(expandedClientIds = expanded + clientId) }
            loadCarsForClient(clientId)
        }
    }

    /**
     * Marks the client's row as loading, fetches its cars with the current archive filter, then
     * stores them or clears the flag. If the client is not in the list, the maps change nothing.
     */
    private fun loadCarsForClient(clientId: String) {
        carsJobs[clientId]?.cancel()
        carsJobs[clientId] = viewModelScope.launch {
            _state.update { st ->
                val list = st.clients.map { cw ->
                    if (cw.client.id == clientId) cw.copy(isLoadingCars = true) else cw
                }
                st.copy(clients = list)
            }
            // The filter is read when the request starts; a later toggle calls load(), which calls
            // this again for expanded clients.
            when (val r = carsRepository.listCars(clientId, includeArchived = _state.value.includeArchived)) {
                is ApiResult.Success -> _state.update { st ->
                    st.copy(
                        clients = st.clients.map { cw ->
                            if (cw.client.id == clientId) cw.copy(cars = r.data, isLoadingCars = false) else cw
                        }
                    )
                }
                is ApiResult.Error -> {
                    // Sets only the error, not loadError; the row's loading flag is cleared in a
                    // second update.
                    _state.update { it.copy(error = r.message) }
                    _state.update { st ->
                        st.copy(clients = st.clients.map { cw ->
                            if (cw.client.id == clientId) cw.copy(isLoadingCars = false) else cw
                        })
                    }
                }
            }
        }
    }

    /**
     * On success a client change reloads the whole list, which also refreshes expanded clients'
     * cars; a failure only sets the error.
     */
    fun createClient(fullName: String, phone: String) {
        viewModelScope.launch {
            when (val r = clientsRepository.createClient(fullName, phone)) {
                is ApiResult.Success -> load()
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun updateClient(clientId: String, fullName: String, phone: String) {
        viewModelScope.launch {
            when (val r = clientsRepository.updateClient(clientId, fullName, phone)) {
                is ApiResult.Success -> load()
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun archiveClient(clientId: String) {
        viewModelScope.launch {
            when (val r = clientsRepository.archiveClient(clientId)) {
                is ApiResult.Success -> load()
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun restoreClient(clientId: String) {
        viewModelScope.launch {
            when (val r = clientsRepository.restoreClient(clientId)) {
                is ApiResult.Success -> load()
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    /**
     * On success a car change refreshes only that client's cars; clientId picks which list to
     * refresh.
     */
    fun createCar(clientId: String, carNumber: String, carModel: String, vin: String?) {
        viewModelScope.launch {
            when (val r = carsRepository.createCar(clientId, carNumber, carModel, vin)) {
                is ApiResult.Success -> loadCarsForClient(clientId)
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun updateCar(carId: String, clientId: String, carNumber: String, carModel: String, vin: String?) {
        viewModelScope.launch {
            when (val r = carsRepository.updateCar(carId, carNumber, carModel, vin)) {
                is ApiResult.Success -> loadCarsForClient(clientId)
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun archiveCar(carId: String, clientId: String) {
        viewModelScope.launch {
            when (val r = carsRepository.archiveCar(carId)) {
                is ApiResult.Success -> loadCarsForClient(clientId)
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    fun restoreCar(carId: String, clientId: String) {
        viewModelScope.launch {
            when (val r = carsRepository.restoreCar(carId)) {
                is ApiResult.Success -> loadCarsForClient(clientId)
                is ApiResult.Error -> _state.update { it.copy(error = r.message) }
            }
        }
    }

    /**
     * Only error is cleared; loadError keeps its value until the next load.
     */
    fun clearError() {
        _state.update { it.copy(error = null) }
    }
}
