/*
 * Builds the dashboard's state by fetching report, order, stock and action data in parallel and
 * publishing the results into one observed state flow. The data shown depends on the user role:
 * admins get the order counters and the low-stock list, and everyone else gets day and month
 * reports, charts, top masters, the low-stock list and recent actions. Each load runs every
 * section concurrently, and one semaphore caps how many requests are in flight at once. A section
 * that fails is added to the failed set without stopping the others. A load counts as fresh only
 * when no section failed, so onShown retries after any failure.
 */
package ru.priravex.app.ui.dashboard

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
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
import ru.priravex.app.data.model.PartWithStockDto
import ru.priravex.app.data.repository.ActionLogRepository
import ru.priravex.app.data.repository.OrdersRepository
import ru.priravex.app.data.repository.PartsRepository
import ru.priravex.app.data.repository.ReportsRepository
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.util.Dates

class DashboardViewModel @Inject constructor(
    internal val reportsRepository: ReportsRepository,
    internal val ordersRepository: OrdersRepository,
    private val partsRepository: PartsRepository,
    private val actionLogRepository: ActionLogRepository,
    tokenStorage: TokenStorage
) : ViewModel() {

    /**
     * The role is read once, at construction, and it decides which loader runs for the whole life
     * of this model.
     */
    internal val _state = MutableStateFlow(DashboardUiState(isAdmin = tokenStorage.getUserRole() == "admin"))
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    /**
     * The source of the current date, which can be replaced inside the module. All report dates
     * and the counter day come from it.
     */
    internal var today: () -> LocalDate = systemToday
    internal var clock: () -> Long = CurrentTimeMillis

    private var loadJob: Job? = null
    /**
     * Zero means no successful load has happened yet.
     */
    private var loadedAt = 0L

    /** Не дёргаем сервер, если загрузка уже идёт или данные свежие. */
    fun onShown() {
        if (loadJob?.isActive == true) return
        // FRESH_MS is 60 s. Loaded at 10_000 with the clock at 65_000 gives a gap of 55_000, so
        // nothing is fetched. At 70_001 the gap passes the limit and a reload starts.
        if (loadedAt == 0L || clock() - loadedAt > FRESH_MS) load()
    }

    fun load() {
        // Cancels the previous run so two loads never write the state at once.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            // Clears failures from the previous run, so the failed set describes only this load.
            _state.update { it.copy(isLoading = true, error = null, failed = emptySet()) }
            // A new semaphore per load, shared by every section, keeps at most PARALLEL (4)
            // requests running together.
            val limiter = Semaphore(PARALLEL)
            // Both loaders use coroutineScope, so this line returns only after every section has
            // finished.
            if (_state.value.isAdmin) loadAdmin(limiter) else loadManager(limiter)
            // The timestamp is set only after a fully successful run.
            if (_state.value.failed.isEmpty() && _state.value.error == null) {
                loadedAt = clock()
            }
            _state.update { it.copy(isLoading = false) }
        }
    }

    private suspend fun loadAdmin(limiter: Semaphore) = coroutineScope {
        launch { loadAdminCounters(this@DashboardViewModel, limiter) }
        launch { loadAdminLowStock(this@DashboardViewModel, limiter) }
    }

    private suspend fun loadManager(limiter: Semaphore) = coroutineScope {
        val now = today()
        launch {
            // If the result is not a Success, dto is null and the TODAY section is marked failed.
            val dto = (limiter.withPermit { reportsRepository.getReportDay(now, noCache = true) } as? ApiResult.Success)?.data
            if (dto != null) _state.update { it.copy(dayReport = dto) } else fail(DashboardSection.TODAY)
        }
        launch {
            // loadMonths also writes month from its last result, so whichever request
            // finishes last sets the value.
            val dto = (limiter.withPermit { reportsRepository.getMonthReport(today(), noCache = true) } as? ApiResult.Success)?.data
            if (dto != null) _state.update { it.copy(month = dto) } else fail(DashboardSection.MONTH)
        }
        launch { loadDaily(now, limiter) }
        launch { loadMonths(now, limiter) }
        launch { loadLowStock(limiter) }
        launch { loadActions(limiter) }
        launch { loadReportEmployees(limiter) }
    }

    /** Метрики за последние 7 дней — параллельно. Падает секция целиком, если упал хоть один день. */
    internal suspend fun loadDaily(day: LocalDate, limiter: Semaphore) = coroutineScope {
        // With CHART_DAYS = 7 and day = 10th, this gives the 4th through the 10th, oldest first.
        val days = (DashboardViewModel.CHART_DAYS - 1 downTo 0).map { day.minusDays(it.toLong()) }
        val results = days.map { d -> async { limiter.withPermit { reportsRepository.getReportDay(d, noCache = true) } } }.awaitAll()
        val values = results.mapNotNull { (it as? ApiResult.Success)?.data }
        // mapNotNull drops failed days, so any shortfall in size means at least one failure. Equal
        // sizes let zip pair each date with its own report by position.
        if (values.size != days.size) return@coroutineScope fail(DashboardSection.DAILY)
        _state.update { state ->
            state.copy(dailyRevenue = days.zip(values) { d, dto -> ChartPoint(Dates.formatShort(d), dto.revenue) })
        }
    }

    /** Метрики за последние 6 месяцев. «Этот месяц» берётся из той же выборки — без отдельного запроса. */
    internal suspend fun loadMonths(day: LocalDate, limiter: Semaphore) = coroutineScope {
        // With CHART_MONTHS = 6 the list runs from five months back up to the current month.
        // minusMonths clamps the day, so 31 March minus one month gives the last day of February.
        val months = (DashboardViewModel.CHART_MONTHS - 1 downTo 0).map { day.minusMonths(it.toLong()) }
        val results = months.map { m -> async { limiter.withPermit { reportsRepository.getMonthReport(m, noCache = true) } } }.awaitAll()
        // The last element has an offset of zero, so it is the current month.
        val current = (results.last() as? ApiResult.Success)?.data
        if (current != null) _state.update { it.copy(month = current) } else fail(DashboardSection.MONTH)
        val values = results.mapNotNull { (it as? ApiResult.Success)?.data }
        // The MONTHLY chart and the MONTH figure fail independently of each other.
        if (values.size != months.size) return@coroutineScope fail(DashboardSection.MONTHLY)
        _state.update { state ->
            state.copy(monthlyRevenue = months.zip(values) { m, dto -> ChartPoint(MONTH_NAMES[m.monthValue - 1], dto.revenue) })
        }
    }

    /** Запчасти с низким или нулевым остатком. Листается до короткой страницы, но не больше STOCK_PAGES страниц. */
    internal suspend fun loadLowStock(limiter: Semaphore) {
        val shortages = ArrayList<PartWithStockDto>()
        var offset = 0
        var complete = false
        // Reads at most STOCK_PAGES (4) pages, with the offset advancing by the number of items
        // returned.
        for (i in 0 until DashboardViewModel.STOCK_PAGES) {
            val result = limiter.withPermit { partsRepository.listPartsWithStock(skip = offset) }
            // A failed page abandons the whole section and leaves the previous lowStock value in
            // place.
            if (result !is ApiResult.Success) return fail(DashboardSection.STOCK)
            val page = result.data
            offset += page.size
            shortages += page.filter { it.isLowStock || it.quantity <= 0 }
            // A page shorter than PARTS_PAGE ends the list. Four full pages of 500 leave complete
            // false and the offset at 2000.
            if (page.size < PartsRepository.PARTS_PAGE) {
                complete = true
                break
            }
        }
        // Сначала позиции с нулевым остатком.
        val sorted = shortages.sortedByDescending { it.quantity <= 0 }
        // Sorting descending on a Boolean puts true, the zero-stock items, first. The sort is
        // stable, so page order is kept within each group.
        _state.update { it.copy(lowStock = LowStock(sorted, complete, offset)) }
    }

    /** Последние действия одним запросом. */
    internal suspend fun loadActions(limiter: Semaphore) {
        val result = limiter.withPermit {
            actionLogRepository.getAllActions(limit = DashboardViewModel.RECENT_ACTIONS)
        }
        if (result is ApiResult.Success) _state.update { it.copy(recentActions = result.data) } else fail(DashboardSection.ACTIONS)
    }

    /**
     * Счётчики заявок: созданные и завершённые за сегодня и активные по статусам.
     * Активные суммируются, только если удалось посчитать каждый статус.
     */
    internal suspend fun loadCounters(limiter: Semaphore) = coroutineScope {
        val day = today()
        val created = async { countCreated(this@DashboardViewModel, limiter, day) }
        val completed = async { countCompleted(this@DashboardViewModel, limiter, day) }
        val activeCounts = DashboardViewModel.ACTIVE_STATUSES.map { status ->
            async { countActive(this@DashboardViewModel, limiter, status) }
        }.awaitAll()
        val createdCount = created.await()
        val completedCount = completed.await()
        // Counts of 3, 0 and 5 give 8. A single null makes the active count null.
        val activeCount = if (activeCounts.all { it != null }) activeCounts.sumOf { it ?: 0 } else null
        _state.update {
            // A counter that failed stays null in the state instead of marking a failed section.
            it.copy(counters = OrderCounters(createdToday = createdCount, completedToday = completedCount, active = activeCount))
        }
    }

    internal fun fail(section: DashboardSection) {
        // failed is a set, so a MONTH failure reported by both loaders is stored once.
        _state.update { it.copy(failed = it.failed + section) }
    }

    /** Сбрасывает глобальную ошибку. */
    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    internal companion object {
        const val PARALLEL = 4
        const val RECENT_ACTIONS = 10
        const val ORDER_LIMIT = 500
        const val ORDER_PAGES = 2
        const val STOCK_PAGES = 4
        const val CHART_DAYS = 7
        const val CHART_MONTHS = 6
        const val FRESH_MS = 60_000L

        val ACTIVE_STATUSES = listOf("NEW", "IN_PROGRESS", "PAUSED")
        /**
         * Indexed by monthValue − 1, so March (3) maps to index 2.
         */
        val MONTH_NAMES = listOf("янв", "фев", "мар", "апр", "май", "июн", "июл", "авг", "сен", "окт", "ноя", "дек")
    }
}
