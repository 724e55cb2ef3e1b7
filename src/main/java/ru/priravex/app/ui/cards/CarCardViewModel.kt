/*
 * Drives a car card screen. It loads one car by the id passed in saved state, then loads the car's
 * client, and exposes both through a single UI state flow. A Pager fetches the car's order history
 * from the server page by page. Orders in the history are expanded on demand, and their details
 * are cached in a map keyed by order id. Edits, archiving and restoring all go through one
 * mutation path that refuses to overlap and posts a one-shot message, which the screen clears with
 * clearMessage.
 */
package ru.priravex.app.ui.cards

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.paging.PagedState
import ru.priravex.app.data.paging.Pager
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrdersRepository

class CarCardViewModel @Inject constructor(
    private val carsRepository: CarsRepository,
    private val clientsRepository: ClientsRepository,
    private val ordersRepository: OrdersRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    /**
     * checkNotNull throws while the view model is being built if "carId" is absent, so every later
     * request can rely on it.
     */
    private val carId: String = checkNotNull(savedStateHandle["carId"])
    private val _state = MutableStateFlow(CarCardUiState())
    val state: StateFlow<CarCardUiState> = _state.asStateFlow()
    /** История заказов машины — серверная пагинация. */
    private val pager = Pager(viewModelScope, OrderShortDto::id) { page ->
        ordersRepository.listOrdersPage(carId = carId, offset = page, limit = PAGE_SIZE)
    }
    val history: StateFlow<PagedState<OrderShortDto>> = pager.state

    private var loadJob: Job? = null
    private var saveJob: Job? = null

    init {
        load()
    }

    fun load() {
        // Cancelling the previous job keeps a slow older response from overwriting a newer load;
        // the pager is refreshed too, so history restarts from its first page.
        loadJob?.cancel()
        pager.refresh()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = carsRepository.getCar(carId)) {
                is ApiResult.Success -> {
                    // loading ends as soon as the car arrives; a failed client request is ignored,
                    // so the owner field keeps whatever value it already had.
                    _state.update { it.copy(car = result.data, isLoading = false) }
                    when (val client = clientsRepository.getClient(result.data.clientId)) {
                        is ApiResult.Success -> _state.update { it.copy(owner = client.data) }
                        is ApiResult.Error -> Unit
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    fun loadMore() = pager.loadMore()

    /** Разворачивает заказ в истории: грузит его и сворачивает при повторном вызове. */
    fun toggleWorks(orderId: String) {
        val current = _state.value.works[orderId]
        // A loading or loaded entry is removed, which collapses it; an entry holding an error is
        // fetched again instead.
        if (current != null && current.error == null) {
            _state.update { it.copy(works = it.works - orderId) }
            return
        }
        _state.update { it.copy(works = it.works + (orderId to OrderWorks(isLoading = true))) }
        viewModelScope.launch {
            val result = ordersRepository.getOrder(orderId)
            val entry = when (result) {
                is ApiResult.Success -> OrderWorks(order = result.data)
                is ApiResult.Error -> OrderWorks(error = result.message)
            }
            // If the order was collapsed while the request ran, its key is gone and the result is
            // dropped rather than re-expanding it.
            _state.update { s ->
                if (orderId in s.works) s.copy(works = s.works + (orderId to entry)) else s
            }
        }
    }

    /** Сохраняет поля автомобиля. */
    fun save(carNumber: String, carModel: String, vin: String?) {
        // With no car loaded nothing is sent, because the stored VIN decides clearVin; for
        // example, a stored VIN "A1" with new input "  " sends vin null and clearVin true.
        val car = _state.value.car ?: return
        modify(SUCCESS_SAVE) {
            carsRepository.updateCar(
                carId = carId,
                carNumber = carNumber.trim(),
                carModel = carModel.trim(),
                vin = vin?.trim()?.ifEmpty { null },
                // VIN сняли, а раньше он был — сбросить его на сервере
                clearVin = vin.isNullOrBlank() && !car.vin.isNullOrBlank()
            )
        }
    }

    fun setArchived(archived: Boolean) {
        modify(if (archived) SUCCESS_ARCHIVED else SUCCESS_RESTORED) {
            if (archived) carsRepository.archiveCar(carId) else carsRepository.restoreCar(carId)
        }
    }

    /** Общий хвост мутаций: держит UI в saving и по результату отдаёт сообщение/ошибку. */
    private fun modify(successMessage: String, action: suspend () -> ApiResult<CarDto>) {
        // A mutation requested while another is active is dropped, not queued, so repeated taps
        // send a single request.
        if (saveJob?.isActive == true) return
        _state.update { it.copy(isSaving = true) }
        saveJob = viewModelScope.launch {
            when (val result = action()) {
                is ApiResult.Success -> _state.update {
                    // The server's returned car replaces the stored one, so the next save compares
                    // against the VIN the server kept.
                    it.copy(car = result.data, isSaving = false, message = successMessage)
                }
                is ApiResult.Error -> _state.update {
                    // Errors use the same message field as success texts, so the screen shows both
                    // the same way until clearMessage.
                    it.copy(isSaving = false, message = result.message)
                }
            }
        }
    }

    fun clearMessage() = _state.update { it.copy(message = null) }

    private companion object {
        /**
         * Sent as the size of every history page request.
         */
        const val PAGE_SIZE = 50
        private const val SUCCESS_SAVE = "Автомобиль сохранён"
        private const val SUCCESS_ARCHIVED = "Автомобиль в архиве"
        private const val SUCCESS_RESTORED = "Автомобиль восстановлен"
    }
}
