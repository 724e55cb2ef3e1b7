/*
 * Drives the orders list screen: a Pager fetches order pages from the server, filtered by status,
 * master and car, and the loaded pages are then narrowed on the client by search text, matching
 * client IDs and a date range. Every filter is written to SavedStateHandle and to the UI state
 * together, and restoredState reads it back on creation. Changing a server-side filter refreshes
 * the pager, while search and period changes only push new values into the search and range flows.
 * observeResults combines the pager state with those flows into the UI state and may request
 * further pages by itself.
 */
package ru.priravex.app.ui.orders.list

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.paging.Pager
import ru.priravex.app.data.repository.CarsRepository
import ru.priravex.app.data.repository.ClientsRepository
import ru.priravex.app.data.repository.OrdersRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.util.DateRange

class OrdersListViewModel @Inject constructor(
    private val ordersRepository: OrdersRepository,
    private val tokenStorage: TokenStorage,
    private val clientsRepository: ClientsRepository,
    private val carsRepository: CarsRepository,
    private val savedState: SavedStateHandle
) : ViewModel() {

    private companion object {
        /**
         * Shared pause for both the order search and the car autocomplete.
         */
        const val DEBOUNCE_MS = 300L

        // Сколько страниц подряд подгружать автоматически, пока хвост
        // списка не дойдёт до начала выбранного периода.
        const val AUTO_PAGE_LIMIT = 10

        // Ключи SavedStateHandle — фильтры переживают пересоздание вьюмодели.
        const val KEY_FILTER = "orders_filter"
        const val KEY_QUERY = "orders_query"
        const val KEY_FROM = "orders_from"
        const val KEY_TO = "orders_to"
        /**
         * saveChoice also stores the label under this key plus "_label".
         */
        const val KEY_MASTER = "orders_master"
        const val KEY_CAR = "orders_car"
    }

    /**
     * Read once at construction, so a later role change is only seen by a new instance.
     */
    private val role = tokenStorage.getUserRole()
    val isAdmin: Boolean = role == "admin"

    /**
     * Must be initialized before pager, because the pager's load lambda reads the current filter,
     * master and car from it.
     */
    private val _state = MutableStateFlow(restoredState())
    val state: StateFlow<OrdersListUiState> = _state.asStateFlow()

    // Поиск и фильтр по дате применяются к уже загруженным страницам
    // на клиенте, см. OrderSearch.
    private val pager = Pager(
        scope = viewModelScope,
        keyOf = { it.id },
        fetch = { skip ->
            val s = _state.value
            ordersRepository.listOrdersPage(s.filter.status, s.master?.id, s.car?.id, skip)
        }
    )

    /**
     * All three flows start from the restored state, so the first combined emission already
     * applies the saved query and period.
     */
    private val queryInput =
        MutableStateFlow(_state.value.query) // сырой ввод, до debounce
    private val search = MutableStateFlow(Search(_state.value.query))
    private val range = MutableStateFlow(_state.value.dateRange)

    // Счётчик автоматически подгруженных подряд страниц.
    private var autoPages = 0

    /**
     * Observers start before the first refresh, so the first page state is collected.
     */
    init {
        observeQuery()
        observeResults()
        pager.refresh()
    }

    private data class Search(
        val query: String,
        val clientIds: Set<String> = emptySet()
    )

    /**
     * An unknown saved filter name falls back to ALL, and dates are stored as ISO strings for
     * LocalDate.parse; isLoading starts true because init refreshes right away.
     */
    private fun restoredState(): OrdersListUiState {
        val filter = savedState.get<String>(KEY_FILTER)
            ?.let { saved -> OrdersFilter.entries.find { it.name == saved } }
            ?: OrdersFilter.ALL
        return OrdersListUiState(
            filter = filter,
            isLoading = true,
            query = savedState.get<String>(KEY_QUERY) ?: "",
            dateRange = DateRange(
                from = savedState.get<String>(KEY_FROM)?.let(LocalDate::parse),
                to = savedState.get<String>(KEY_TO)?.let(LocalDate::parse)
            ),
            master = restoredChoice(KEY_MASTER),
            car = restoredChoice(KEY_CAR),
            canFilterByMaster = role == "admin" || role == "manager",
            canFilterByCar = role == "admin"
        )
    }

    /**
     * A choice is restored only when its id was saved, and a missing label becomes an empty
     * string.
     */
    private fun restoredChoice(key: String): Choice? =
        savedState.get<String>(key)?.let { id -> Choice(id, savedState.get<String>("${key}_label") ?: "") }

    /**
     * Passing null clears both the id and the label key.
     */
    private fun saveChoice(key: String, choice: Choice?) {
        savedState.set(key, choice?.id)
        savedState.set("${key}_label", choice?.label)
    }

    /**
     * Search is set twice per input: first at once without client IDs, then with the IDs of
     * matching clients once the server answers, and a failed answer keeps the first value.
     */
    private fun observeQuery() {
        viewModelScope.launch {
            var first = true
            queryInput.collectLatest { value ->
                // collectLatest отменяет предыдущую итерацию при новом значении,
                // так что пауза работает как debounce.
                if (!first && value.isNotBlank()) delay(DEBOUNCE_MS)
                // The very first value and blank input skip the delay, so a restored or cleared
                // query applies at once.
                first = false
                search.value = Search(value)

                // Клиентов ищем на сервере только по запросу из 2+ символов,
                // в котором есть хотя бы один не цифровой символ.
                val queryText = value.trim()
                // "ab" or "Иванов" trigger the client lookup, while "a" or "1234" do not.
                if (isAdmin && queryText.length >= 2 && queryText.any { !it.isDigit() }) {
                    val result = clientsRepository.listClients(queryText, true)
                    if (result is ApiResult.Success) {
                        search.value = Search(value, result.data.mapTo(HashSet()) { it.id })
                    }
                }
            }
        }
    }

    private fun observeResults() {
        viewModelScope.launch {
            // Any change to the pages, the search or the range reruns the filtering, and
            // collectLatest drops a filtering pass that is still running.
            combine(pager.state, search, range) { paged, s, r -> Triple(paged, s, r) }
                .collectLatest { (paged, s, r) ->
                    val filteredPage = withContext(Dispatchers.Default) {
                        OrderSearch.apply(paged.items, s.query, r, s.clientIds)
                    }
                    // Items whose id starts with "local_" are skipped, so only server items decide
                    // how far back the list reaches.
                    val lastServerDate = paged.items
                        .lastOrNull { !it.id.startsWith("local_") }
                        ?.createdAt
                    val beforeRange = lastServerDate != null && r.isBeforeStart(lastServerDate)
                    // Equivalent to beforeRange or neither hasMore nor fromCache; for example,
                    // with hasMore false, fromCache true and the tail still inside the range, the
                    // list is not exhausted.
                    val exhausted = r.isEmpty ||
                            !(!beforeRange && (paged.hasMore || paged.fromCache))
                    _state.update {
                        // orders gets the filtered list, while loadedCount counts all loaded
                        // items before filtering.
                        it.copy(
                            orders = filteredPage,
                            isLoading = paged.isLoading,
                            error = paged.error,
                            isLoadingMore = paged.isLoadingMore,
                            hasMore = paged.hasMore,
                            fromCache = paged.fromCache,
                            loadedCount = paged.items.size,
                            periodComplete = exhausted
                        )
                    }

                    // При заданном начале периода подгружаем следующие страницы,
                    // пока хвост списка не станет старше начала, но не больше
                    // AUTO_PAGE_LIMIT раз подряд.
                    if (r.from != null && !exhausted &&
                        paged.hasMore && !paged.isLoading && !paged.isLoadingMore &&
                        paged.error == null && autoPages < AUTO_PAGE_LIMIT
                    ) {
                        // Each loadMore changes pager.state and reenters this collector, and the
                        // not-loading checks mean the next page is only requested after the
                        // previous one finishes.
                        autoPages++
                        pager.loadMore()
                    }
                }
        }
    }

    /**
     * Uses the plain refresh, while server filter changes go through reload with clear = true.
     */
    fun load() {
        autoPages = 0
        pager.refresh()
    }

    /**
     * Manual paging leaves the auto-page counter untouched.
     */
    fun loadMore() = pager.loadMore()

    /**
     * The field text updates at once, queryInput feeds the debounce, and the pager is not reloaded
     * because search is applied on the client.
     */
    fun onQueryChange(value: String) {
        savedState[KEY_QUERY] = value
        _state.update { it.copy(query = value) }
        queryInput.value = value
    }

    fun onFilterChange(filter: OrdersFilter) {
        // The guard avoids a needless reload, and the state is updated before reload because the
        // pager reads the filter from it.
        if (filter == _state.value.filter) return
        savedState[KEY_FILTER] = filter.name
        _state.update { it.copy(filter = filter) }
        reload()
    }

    fun onDateRangeChange(value: DateRange) {
        savedState[KEY_FROM] = value.from?.toString()
        savedState[KEY_TO] = value.to?.toString()
        // The counter is reset before range changes, so a new period can again auto-load up to
        // AUTO_PAGE_LIMIT pages.
        autoPages = 0
        _state.update { it.copy(dateRange = value) }
        range.value = value
    }

    fun onMasterChange(master: Choice?) {
        // Choices are compared by id only, so the same id with a different label is ignored.
        if (master?.id == _state.value.master?.id) return
        saveChoice(KEY_MASTER, master)
        _state.update { it.copy(master = master) }
        reload()
    }

    fun onCarChange(car: Choice?) {
        // As with the master, only a different id saves the choice and reloads.
        if (car?.id == _state.value.car?.id) return
        saveChoice(KEY_CAR, car)
        _state.update { it.copy(car = car) }
        reload()
    }

    fun resetFilters() {
        // Перезагрузка нужна, только если серверные фильтры действительно менялись.
        val changed = _state.value.filter != OrdersFilter.ALL ||
                _state.value.master != null || _state.value.car != null
        savedState[KEY_FILTER] = null
        saveChoice(KEY_MASTER, null)
        saveChoice(KEY_CAR, null)
        _state.update {
            it.copy(filter = OrdersFilter.ALL, master = null, car = null)
        }
        // Поиск и период сбрасываются вместе с фильтрами.
        onQueryChange("")
        onDateRangeChange(DateRange())
        // With unchanged server filters, the emptied search and range flows re-filter the pages
        // already loaded.
        if (changed) reload()
    }

    private fun reload() {
        autoPages = 0
        pager.refresh(clear = true)
    }

    /**
     * Does nothing for roles that cannot filter by master, and a failed request keeps the previous
     * choices.
     */
    fun loadMasterChoices() {
        if (!_state.value.canFilterByMaster) return
        viewModelScope.launch {
            val result = ordersRepository.getAvailableMasters()
            if (result is ApiResult.Success) {
                _state.update { s ->
                    s.copy(
                        masterChoices = result.data.map { Choice(it.id, it.fullName) }
                    )
                }
            }
        }
    }

    // Автокомплит по машинам: прошлый запрос отменяется, непустой ввод
    // отправляется после паузы.
    fun onCarQueryChange(value: String) {
        _state.update { it.copy(carQuery = value) }
        carSearchJob?.cancel()
        carSearchJob = viewModelScope.launch {
            // Blank input is sent at once with an empty search, listing all active cars.
            if (value.isNotBlank()) delay(DEBOUNCE_MS)
            val result = carsRepository.listCars(search = value.trim(), includeArchived = false)
            // A failed request clears the suggestions.
            val cars = if (result is ApiResult.Success) result.data else emptyList()
            val found = cars.map { Choice(it.id, it.carNumber, it.carModel) }
            _state.update { it.copy(carChoices = found) }
        }
    }

    /**
     * Holds the pending autocomplete request so the next keystroke can cancel it.
     */
    private var carSearchJob: Job? = null
}
