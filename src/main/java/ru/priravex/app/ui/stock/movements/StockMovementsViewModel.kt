/*
 * Backs the stock movement journal screen: the type, part and employee filters go to the server
 * through a paged fetch, while the search text and date range filter the loaded rows locally.
 * Every filter value is written to SavedStateHandle and read back when the state is first built.
 * One collector resolves part names for the loaded rows. Another merges pager state, query, range
 * and names into the UI state. A third loads more pages on its own until the oldest row is older
 * than the start of the range.
 */
package ru.priravex.app.ui.stock.movements

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.model.MovementType
import ru.priravex.app.data.model.StockMovementDto
import ru.priravex.app.data.paging.Pager
import ru.priravex.app.data.repository.PartsRepository
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.util.DateRange

class StockMovementsViewModel @Inject constructor(
    private val partsRepository: PartsRepository,
    private val usersRepository: UsersRepository,
    private val savedState: SavedStateHandle,
) : ViewModel() {

    /**
     * This must be declared before pager, query and range, because their initializers and fetch
     * read _state.value.
     */
    private val _state = MutableStateFlow(restored())
    val state: StateFlow<StockMovementsUiState> = _state.asStateFlow()

    // Постраничная загрузка журнала с текущими фильтрами типа, запчасти и сотрудника.
    private val pager = Pager<StockMovementDto>(
        scope = viewModelScope,
        keyOf = { it.id },
        fetch = { skip ->
            val s = _state.value
            partsRepository.listMovements(s.type?.apiName, s.part?.id, s.employee?.id, skip)
        },
    )

    // Поиск и интервал дат применяются к загруженным строкам локально, см. [MovementSearch].
    private val query = MutableStateFlow(_state.value.query)
    /**
     * These separate flows feed combine in observeResults; the copies in _state only serve the UI.
     */
    private val range = MutableStateFlow(_state.value.range)

    // Имена запчастей по id: сначала из каталога, недостающие — по одной через остатки.
    private val names = MutableStateFlow<Map<String, String>>(emptyMap())
    /**
     * This flag becomes true only after a successful catalog response, so a failed request is
     * retried on the next pager emission.
     */
    private var catalogLoaded = false

    // Число автоподгрузок страниц, чтобы догнать начало выбранного интервала;
    // ограничено [AUTO_PAGE_LIMIT].
    private var autoPages = 0

    /**
     * Both collectors start before the first page is requested.
     */
    init {
        observeNames()
        observeResults()
        pager.refresh()
    }

    /**
     * The type is matched by enum name, so an unknown name gives null. A missing label becomes an
     * empty string. Dates are stored as ISO strings and parsed back with LocalDate.parse.
     * isLoading starts as true so the screen shows loading until the pager first emits.
     */
    private fun restored(): StockMovementsUiState {
        return StockMovementsUiState(
            type = savedState.get<String>("type")?.let { name ->
                MovementType.entries.firstOrNull { it.name == name }
            },
            part = savedState.get<String>("part")?.let { id ->
                Choice(id, savedState.get<String>("part_label").orEmpty())
            },
            employee = savedState.get<String>("user")?.let { id ->
                Choice(id, savedState.get<String>("user_label").orEmpty())
            },
            query = savedState.get<String>("query").orEmpty(),
            range = DateRange(
                from = savedState.get<String>("from")?.let(LocalDate::parse),
                to = savedState.get<String>("to")?.let(LocalDate::parse),
            ),
            isLoading = true,
        )
    }

    /** Загрузка журнала с первой страницы. */
    fun load() {
        // This resets the auto-paging budget. Unlike reload, it calls refresh without clear =
        // true.
        autoPages = 0
        pager.refresh()
    }

    fun loadMore() = pager.loadMore()

    /** Сброс списка при смене фильтров (тип/запчасть/сотрудник). */
    private fun reload() {
        autoPages = 0
        pager.refresh(clear = true)
    }

    /**
     * No request is made here; the new value reaches observeResults through the query flow and
     * filters only the rows already loaded.
     */
    fun onQueryChange(value: String) {
        savedState["query"] = value
        _state.update { it.copy(query = value) }
        query.value = value
    }

    /**
     * Changing the range never refetches. If the loaded rows do not reach the new start date, the
     * auto-paging collector requests more pages.
     */
    fun onRangeChange(value: DateRange) {
        savedState["from"] = value.from?.toString()
        savedState["to"] = value.to?.toString()
        // Для нового интервала счётчик автоподгрузок начинается заново.
        autoPages = 0
        _state.update { it.copy(range = value) }
        range.value = value
    }

    fun onTypeChange(value: MovementType?) {
        // Choosing the same value again returns early and keeps the loaded list.
        if (value == _state.value.type) return
        savedState["type"] = value?.name
        // The state is updated before reload because fetch reads the filters from _state.value
        // when it runs.
        _state.update { it.copy(type = value) }
        reload()
    }

    fun onPartChange(value: Choice?) {
        // Parts are compared by id only, so the same id with a different label does not reload.
        if (value?.id == _state.value.part?.id) return
        savedState["part"] = value?.id
        savedState["part_label"] = value?.label
        _state.update { it.copy(part = value) }
        reload()
    }

    fun onEmployeeChange(value: Choice?) {
        if (value?.id == _state.value.employee?.id) return
        savedState["user"] = value?.id
        savedState["user_label"] = value?.label
        _state.update { it.copy(employee = value) }
        reload()
    }

    /** Поиск запчасти для фильтра по каталогу, с задержкой после ввода. */
    fun onPartQueryChange(value: String) {
        _state.update { it.copy(partQuery = value) }
        // Cancelling the previous job means only the latest input writes partChoices. A blank
        // input skips the delay. A failed request gives an empty list.
        partSearchJob?.cancel()
        partSearchJob = viewModelScope.launch {
            if (value.isNotBlank()) delay(DEBOUNCE_MS)
            val items = (partsRepository.listPartsWithStock(value.trim()) as? ApiResult.Success)
                ?.data ?: emptyList()
            _state.update { st ->
                st.copy(partChoices = items.map { Choice(it.id, it.name, it.article) })
            }
        }
    }

    private var partSearchJob: Job? = null

    /** Список сотрудников для фильтра «Сотрудник». */
    fun loadEmployeeChoices() {
        viewModelScope.launch {
            // If the request fails, the existing choices are kept.
            val data = (usersRepository.listUsers() as? ApiResult.Success)?.data ?: return@launch
            _state.update { st ->
                st.copy(employeeChoices = data.map { Choice(it.id, it.fullName) })
            }
        }
    }

    private data class Inputs(
        val items: List<StockMovementDto>,
        val query: String,
        val range: DateRange,
        val names: Map<String, String>,
    )

    private fun observeNames() {
        viewModelScope.launch {
            // With collectLatest, a new pager emission cancels a lookup that is still running and
            // starts again from the latest items.
            pager.state.collectLatest { paged ->
                // Пустая страница — разрешать нечего.
                if (paged.items.isEmpty()) return@collectLatest
                // Каталог запрашивается до первого успешного ответа.
                if (!catalogLoaded) {
                    val catalog = (partsRepository.listPartsWithStock() as? ApiResult.Success)?.data
                    if (catalog != null) {
                        catalogLoaded = true
                        names.update { m -> m + catalog.associate { it.id to it.name } }
                    }
                }
                // Only ids not yet in the map are looked up, each one once. For example, 45
                // unknown ids become batches of 20, 20 and 5.
                val unknown = paged.items.map { it.partId }.distinct()
                    .filter { it !in names.value }
                // The semaphore allows at most PARALLEL getStock calls at the same time inside a
                // batch.
                val gate = Semaphore(PARALLEL)
                for (batch in unknown.chunked(NAME_BATCH)) {
                    // coroutineScope waits for the whole batch, so names is updated once per batch
                    // and not once per id.
                    val found = coroutineScope {
                        batch.map { id ->
                            async {
                                gate.withPermit {
                                    (partsRepository.getStock(id) as? ApiResult.Success)
                                        ?.let { id to it.data.partName }
                                }
                            }
                        }.awaitAll().filterNotNull()
                    }
                    // Пачка без найденных имён останавливает дальнейший поиск.
                    if (found.isEmpty()) return@collectLatest
                    // Each update emits names again, which re-runs the filtering in
                    // observeResults.
                    names.update { m -> m + found }
                }
            }
        }
    }

    private fun observeResults() {
        // Фильтрация загруженных строк и перенос состояния пейджера в UI.
        viewModelScope.launch {
            // combine emits whenever the pager state, the query, the range or the names change.
            combine(pager.state, query, range, names) { paged, q, r, n ->
                Inputs(paged.items, q, r, n)
            }.collectLatest { input ->
                // Фильтрация выполняется вне главного потока.
                val shown = withContext(Dispatchers.Default) {
                    MovementSearch.apply(input.items, input.query, input.range, input.names)
                }
                // The loading, hasMore and error flags are read from the current pager state.
                val paged = pager.state.value
                // Журнал идёт по убыванию даты: интервал загружен полностью, если
                // самая старая строка раньше его начала или страниц больше нет.
                val deepEnough = input.range.isEmpty || !paged.hasMore ||
                    input.items.lastOrNull()?.let { input.range.isBeforeStart(it.createdAt) } == true
                // loadedCount is the number of rows before local filtering, so the screen can
                // compare it with the number of rows shown.
                _state.update { st ->
                    st.copy(
                        items = shown,
                        partNames = input.names,
                        isLoading = paged.isLoading,
                        isLoadingMore = paged.isLoadingMore,
                        hasMore = paged.hasMore,
                        error = paged.error,
                        loadedCount = input.items.size,
                        periodComplete = deepEnough,
                    )
                }
            }
        }
        // Автоподгрузка страниц, пока самая старая строка не дошла до начала интервала.
        viewModelScope.launch {
            // This collector restarts on every pager or range emission and loads at most one page
            // each time.
            combine(pager.state, range) { p, r -> p to r }
                .collectLatest { (paged, r) ->
                    val oldest = paged.items.lastOrNull() ?: return@collectLatest
                    // Without a start date there is nothing to reach. The loading checks stop a
                    // second request while one is running, and the error check stops retrying
                    // after a failure.
                    if (r.from != null && paged.hasMore && !paged.isLoading &&
                        !paged.isLoadingMore && paged.error == null &&
                        !r.isBeforeStart(oldest.createdAt) && autoPages < AUTO_PAGE_LIMIT
                    ) {
                        // The counter is incremented before loadMore. With a limit of 10, at most
                        // 10 extra pages are loaded until load, reload or a range change resets
                        // it.
                        autoPages++
                        pager.loadMore()
                    }
                }
        }
    }

    private companion object {
        /**
         * DEBOUNCE_MS applies only to the part search; blank queries skip it.
         */
        const val AUTO_PAGE_LIMIT = 10
        const val DEBOUNCE_MS = 300L
        // Параллельных запросов имён и размер одной пачки.
        const val PARALLEL = 4
        const val NAME_BATCH = 20
    }
}
