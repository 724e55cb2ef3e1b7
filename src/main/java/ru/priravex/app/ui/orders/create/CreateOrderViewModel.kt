/*
 * Keeps the state of an order-creation form and fills and submits it through four repositories.
 * Everything the screen reads comes from one StateFlow of CreateOrderUiState, and every change is
 * a copy applied through update. On creation it loads masters, posts and car brands, runs an empty
 * client search and starts a debounced collector for typed queries. Choosing a client clears any
 * chosen car and loads that client's cars. Submit checks client, car and notes before sending one
 * full order request, and search, car loading and submit each keep a Job that a newer call
 * cancels.
 */
package ru.priravex.app.ui.orders.create

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.CarModelDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.PostDto
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrdersRepository
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.util.AppMetricaHelper

/**
 * The opt-in is needed because debounce is marked FlowPreview in kotlinx.coroutines.
 */
@OptIn(FlowPreview::class)
@HiltViewModel
class CreateOrderViewModel @Inject constructor(
    private val clientsRepository: ClientsRepository,
    private val carsRepository: CarsRepository,
    private val ordersRepository: OrdersRepository,
    private val usersRepository: UsersRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(CreateOrderUiState())
    val state: StateFlow<CreateOrderUiState> = _state.asStateFlow()

    /**
     * Feeds only the debounced collector, while state.clientSearchQuery takes each keystroke at
     * once, so the text field updates immediately and the network search waits for typing to
     * pause.
     */
    private val searchQuery = MutableStateFlow("")

    /**
     * searchClients cancels this job before starting a new one, so a slow older response cannot
     * overwrite newer results or reset isSearching early.
     */
    private var searchJob: Job? = null

    init {
        loadMasters()
        loadPosts()
        loadBrands()
        // The collector also receives the initial empty value after 300 ms and searches again,
        // cancelling this first search if it is still running.
        searchClients("")
        // Live search with debounce
        viewModelScope.launch {
            // debounce emits a query only after 300 ms without change, and distinctUntilChanged
            // then drops a repeat. For example, if "ab" was searched, then the user types "abc"
            // and deletes back to "ab" within 300 ms, no second search runs.
            searchQuery
                .debounce(300)
                .distinctUntilChanged()
                .collect { query ->
                    searchClients(query)
                }
        }
    }

    /**
     * Failures are ignored here, as in loadPosts and loadMasters, so the list keeps its default
     * and no error is shown.
     */
    private fun loadBrands() {
        viewModelScope.launch {
            when (val result = ordersRepository.getCarBrands()) {
                is ApiResult.Success -> _state.update { it.copy(brands = result.data) }
                is ApiResult.Error -> {}
            }
        }
    }

    /**
     * Calls are not cancelled, so if two brands are chosen quickly, whichever response finishes
     * last sets models.
     */
    fun loadModels(brandId: Int) {
        viewModelScope.launch {
            when (val result = ordersRepository.getCarModels(brandId)) {
                is ApiResult.Success -> _state.update { it.copy(models = result.data) }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    fun createBrand(name: String, onCreated: (CarBrandDto) -> Unit) {
        viewModelScope.launch {
            when (val result = ordersRepository.createCarBrand(name)) {
                is ApiResult.Success -> {
                    // The brand is appended inside update so other concurrent changes survive, and
                    // the callback runs only after the state already holds the brand.
                    _state.update { it.copy(brands = it.brands + result.data) }
                    onCreated(result.data)
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    fun createModel(brandId: Int, name: String, onCreated: (CarModelDto) -> Unit) {
        viewModelScope.launch {
            when (val result = ordersRepository.createCarModel(brandId, name)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(models = it.models + result.data) }
                    onCreated(result.data)
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    private fun loadPosts() {
        viewModelScope.launch {
            when (val result = ordersRepository.getAvailablePosts()) {
                is ApiResult.Success -> _state.update { it.copy(availablePosts = result.data) }
                is ApiResult.Error -> {}
            }
        }
    }

    fun selectPost(post: PostDto?) {
        _state.update { it.copy(selectedPost = post) }
    }

    fun onClientSearchChange(query: String) {
        _state.update { it.copy(clientSearchQuery = query) }
        searchQuery.value = query
    }

    private fun searchClients(query: String) {
        searchJob?.cancel()
        searchJob = viewModelScope.launch {
            _state.update { it.copy(isSearching = true) }
            // A blank query such as "  " is sent as null rather than as text.
            when (val result = clientsRepository.listClients(query.ifBlank { null })) {
                is ApiResult.Success -> _state.update { it.copy(clientSearchResults = result.data, isSearching = false) }
                is ApiResult.Error -> _state.update { it.copy(error = result.message, isSearching = false) }
            }
        }
    }

    fun selectClient(client: ClientDto) {
        // The old car is cleared before loading, so a car from the previous client can never stay
        // selected with the new one.
        _state.update { it.copy(selectedClient = client, availableCars = emptyList(), selectedCar = null) }
        loadCarsForClient(client.id)
    }

    fun clearClient() {
        // Cancelling stops a late listCars response for the old client from refilling the list.
        // isLoadingCars is reset here because a cancelled job never reaches its own reset.
        carsJob?.cancel()
        _state.update { it.copy(selectedClient = null, availableCars = emptyList(), selectedCar = null, isLoadingCars = false) }
    }

    private var carsJob: Job? = null
    private fun loadCarsForClient(clientId: String) {
        carsJob?.cancel()
        carsJob = viewModelScope.launch {
            _state.update { it.copy(isLoadingCars = true) }
            when (val result = carsRepository.listCars(clientId)) {
                is ApiResult.Success -> _state.update { it.copy(availableCars = result.data, isLoadingCars = false) }
                is ApiResult.Error -> _state.update { it.copy(error = result.message, isLoadingCars = false) }
            }
        }
    }

    fun selectCar(car: CarDto) {
        _state.update { it.copy(selectedCar = car) }
    }

    fun onClientNotesChange(value: String) {
        // Input is capped at 2000 characters, so a longer paste is cut, not rejected.
        _state.update { it.copy(clientNotes = value.take(2000)) }
    }

    fun createClient(fullName: String, phone: String) {
        viewModelScope.launch {
            // Success goes through selectClient, so the new client becomes selected and its,
            // probably empty, car list is fetched.
            when (val result = clientsRepository.createClient(fullName, phone)) {
                is ApiResult.Success -> selectClient(result.data)
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    fun createCar(carNumber: String, carModel: String, vin: String?, brandId: Int? = null, modelId: Int? = null) {
        // Without a selected client this returns silently and sets no error.
        val clientId = _state.value.selectedClient?.id ?: return
        viewModelScope.launch {
            when (val result = carsRepository.createCar(clientId, carNumber, carModel, vin, brandId, modelId)) {
                is ApiResult.Success -> _state.update {
                    // If the user switched clients while the request ran, the new car is left out
                    // of the state for the other client.
                    if (it.selectedClient?.id != clientId) it
                    else it.copy(availableCars = it.availableCars + result.data, selectedCar = result.data)
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    private fun loadMasters() {
        viewModelScope.launch {
            when (val result = ordersRepository.getAvailableMasters()) {
                is ApiResult.Success -> _state.update { it.copy(masters = result.data) }
                is ApiResult.Error -> {}
            }
        }
    }

    fun selectMaster(master: UserDto?) {
        _state.update { it.copy(selectedMaster = master) }
    }

    fun onWorkCostChange(value: String) {
        val filtered = value.filter { it.isDigit() || it == '.' }
        _state.update { it.copy(workCost = filtered) }
    }

    fun onMasterPercentChange(value: String) {
        val filtered = value.filter { it.isDigit() || it == '.' }
        _state.update { it.copy(masterPercent = filtered) }
    }

    private var submitJob: Job? = null

    fun submit() {
        // A second tap returns while an earlier submission is still marked as in flight.
        if (_state.value.isSubmitting) return
        val state = _state.value
        val client = state.selectedClient
        val car = state.selectedCar
        if (client == null) {
            _state.update { it.copy(error = "Выберите клиента") }
            return
        }
        if (car == null) {
            _state.update { it.copy(error = "Выберите автомобиль") }
            return
        }
        // Notes are measured after trimming, so "  ab " counts as 2 characters and is rejected.
        if (state.clientNotes.trim().length < 3) {
            _state.update { it.copy(error = "Заполните заметки клиента (мин. 3 символа)") }
            return
        }
        // An empty or unparsable cost becomes 0.0. An empty percent becomes 30.0, while "45" stays
        // 45.0.
        val workCost = state.workCost.toDoubleOrNull() ?: 0.0
        val masterPercent = state.masterPercent.toDoubleOrNull() ?: 30.0
        // The values checked above come from the snapshot taken before launching, so edits made
        // during the request do not change what is sent.
        submitJob?.cancel()
        submitJob = viewModelScope.launch {
            // The previous error is cleared only once the request actually starts.
            _state.update { it.copy(isSubmitting = true, error = null) }
            // Sends the client, car and master as both ids and full objects, the post only by id,
            // and the trimmed notes.
            when (val result = ordersRepository.createOrderFull(
                client.id,
                null,
                client,
                car.id,
                null,
                car,
                state.clientNotes.trim(),
                state.selectedMaster?.id,
                state.selectedMaster,
                state.selectedPost?.id,
                workCost,
                masterPercent,
            )) {
                is ApiResult.Success -> {
                    // An order with no totalCost is logged with 0.0.
                    AppMetricaHelper.logOrderCreated(result.data.id, result.data.totalCost ?: 0.0)
                    _state.update {
                        // createdOrderId is the only sign of success in the state, and the form
                        // fields are left as they were.
                        it.copy(isSubmitting = false, createdOrderId = result.data.id)
                    }
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message, isSubmitting = false) }
            }
        }
    }

    /**
     * The screen calls this after showing an error, so the same message is not shown again.
     */
    fun clearError() {
        _state.update { it.copy(error = null) }
    }
}
