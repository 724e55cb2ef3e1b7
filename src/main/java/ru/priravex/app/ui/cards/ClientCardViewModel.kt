/*
 * Holds the state of one client's card screen. It loads the client, then the client's cars
 * including archived ones, then recent orders for each car. It also runs the save, archive and
 * restore requests. Every result goes into one MutableStateFlow through update, so coroutines
 * running at once merge their changes instead of overwriting each other. A new load cancels the
 * one still running. A modification is ignored while another one is active.
 */
package ru.priravex.app.ui.cards

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.paging.Page
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrdersRepository

class ClientCardViewModel @Inject constructor(
    private val clientsRepository: ClientsRepository,
    private val carsRepository: CarsRepository,
    private val ordersRepository: OrdersRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * The client id must be in the saved state; without it, construction throws
     * IllegalStateException.
     */
    private val clientId = checkNotNull(savedStateHandle.get<String>("clientId"))
    private val _state = MutableStateFlow(ClientCardUiState())
    val state: StateFlow<ClientCardUiState> = _state.asStateFlow()
    private var loadJob: Job? = null
    private var saveJob: Job? = null

    init {
        load()
    }

    fun load() {
        // Cancelling the previous load keeps a late response from overwriting state set by the
        // newer load.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null, isHistoryLoading = false) }
            when (val response = clientsRepository.getClient(clientId)) {
                is ApiResult.Success -> _state.update { it.copy(client = response.data, isLoading = false) }
                is ApiResult.Error -> {
                    _state.update { it.copy(isLoading = false, error = response.message) }
                    // A client error stops the load here, so cars and orders keep whatever values
                    // they had before.
                    return@launch
                }
            }
            when (val response = carsRepository.listCars(clientId, includeArchived = true)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(cars = response.data, carsError = null) }
                    // History is requested only after the cars list succeeds, so a cars error
                    // leaves orders unchanged.
                    loadHistory(response.data)
                }
                is ApiResult.Error -> _state.update { it.copy(carsError = response.message) }
            }
        }
    }

    private suspend fun loadHistory(cars: List<CarDto>) = coroutineScope {
        _state.update { it.copy(isHistoryLoading = true, historyError = null) }
        val limiter = Semaphore(PARALLEL)
        // Only the first MAX_CARS cars are queried, at most PARALLEL at a time, for up to PER_CAR
        // orders each. With 25 cars, the first 20 are fetched in batches of up to 4 running at
        // once, and ordersComplete ends up false.
        val pages = cars.take(MAX_CARS).map { car ->
            async {
                limiter.withPermit { ordersRepository.listOrdersPage(carId = car.id, limit = PER_CAR) }
            }
        }.awaitAll()
        val success = pages.filterIsInstance<ApiResult.Success<Page<OrderShortDto>>>().map { it.data }
        val error = pages.filterIsInstance<ApiResult.Error>().firstOrNull()
        // If every request failed, the previous orders stay. Otherwise the successful pages
        // replace them, merged, de-duplicated by id and sorted newest first. Only the first
        // error's message is shown.
        _state.update { current ->
            val history = if (success.isEmpty() && error != null) current.orders else success
                .flatMap { it.items }.distinctBy(OrderShortDto::id).sortedByDescending(OrderShortDto::createdAt)
            current.copy(
                orders = history,
                isHistoryLoading = false,
                historyError = error?.message,
                // History is complete only when every car was queried and no page was truncated or cached
                historyComplete = error == null && cars.size <= MAX_CARS && success.none { it.hasMore || it.fromCache },
            )
        }
    }

    fun save(fullName: String, phone: String) = modify("Клиент сохранён") {
        clientsRepository.updateClient(clientId, fullName.trim(), phone.trim())
    }

    fun setArchived(archived: Boolean) = modify(
        if (archived) "Клиент в архиве" else "Клиент восстановлен",
    ) { if (archived) clientsRepository.archiveClient(clientId) else clientsRepository.restoreClient(clientId) }

    private fun modify(success: String, request: suspend () -> ApiResult<ClientDto>) {
        // A call made while a request is still running is dropped, not queued.
        if (saveJob?.isActive == true) return
        // isSaving is set before the coroutine starts, so the UI sees it at once.
        _state.update { it.copy(isSaving = true) }
        saveJob = viewModelScope.launch {
            when (val result = request()) {
                is ApiResult.Success -> _state.update { it.copy(isSaving = false, client = result.data, message = success) }
                is ApiResult.Error -> _state.update { it.copy(isSaving = false, message = result.message) }
            }
        }
    }

    /**
     * The message is shown once; the UI calls this after displaying it.
     */
    fun clearMessage() = _state.update { it.copy(message = null) }

    private companion object {
        const val PARALLEL = 4
        const val MAX_CARS = 20
        const val PER_CAR = 50
    }
}
