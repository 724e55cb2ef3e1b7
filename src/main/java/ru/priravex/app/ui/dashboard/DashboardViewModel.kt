/*
 * Builds the dashboard's state by fetching report, order, stock and action data in parallel and
 * publishing the results into one observed state flow. The data shown depends on the user role:
 * admins get the low-stock list and recent actions, and everyone else gets day and month reports,
 * charts, order counters and actions. Each load runs every section concurrently, and one semaphore
 * caps how many requests are in flight at once. A section that fails is added to the failed set
 * without stopping the others. A load counts as fresh only when no section failed, so onShown
 * retries after any failure.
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
    private val reportsRepository: ReportsRepository,
    private val ordersRepository: OrdersRepository,
    private val partsRepository: PartsRepository,
    private val actionLogRepository: ActionLogRepository,
    tokenStorage: TokenStorage
) : ViewModel() {

    /**
     * The role is read once, at construction, and it decides which loader runs for the whole life
     * of this model.
     */
    private val _state = MutableStateFlow(DashboardUiState(isAdmin = tokenStorage.userRole == "admin"))
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    /**
     * The source of the current date, which can be replaced inside the module. All report dates
     * and the counter day come from it.
     */
    internal var today: () -> LocalDate = { Dates.today() }
    internal var clock: () -> Long = { System.currentTimeMillis() }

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
            _state.update { it.copy(loading = true, error = null, failed = emptySet()) }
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
            _state.update { it.copy(loading = false) }
        }
    }

    private suspend fun loadAdmin(limiter: Semaphore) = coroutineScope {
        launch { loadLowStock(limiter) }
        launch { loadActions(limiter) }
    }

    private suspend fun loadManager(limiter: Semaphore) = coroutineScope {
        val now = today()
        launch {
            // If the result is not a Success, dto is null and the TODAY section is marked failed.
            val dto = (limiter.withPermit { reportsRepository.getReportDay(now, noCache = true) } as? ApiResult.Success)?.data
            if (dto != null) _state.update { it.copy(today = dto) } else fail(DashboardSection.TODAY)
        }
        launch {
            // loadMonths also writes monthReport from its last result, so whichever request
            // finishes last sets the value.
            val dto = (limiter.withPermit { reportsRepository.getMonthReport(today(), noCache = true) } as? ApiResult.Success)?.data
            if (dto != null) _state.update { it.copy(monthReport = dto) } else fail(DashboardSection.MONTH)
        }
        launch { loadDaily(now, limiter) }
        launch { loadMonths(now, limiter) }
        launch { loadCounters(limiter) }
        launch { loadActions(limiter) }
    }

    /** Метрики за последние 7 дней — параллельно. Падает секция целиком, если упал хоть один день. */
    private suspend fun loadDaily(day: LocalDate, limiter: Semaphore) = coroutineScope {
        // With CHART_DAYS = 7 and day = 10th, this gives the 4th through the 10th, oldest first.
        val days = (DashboardViewModel.CHART_DAYS - 1 downTo 0).map { day.minusDays(it.toLong()) }
        val results = days.map { d -> async { limiter.withPermit { reportsRepository.getReportDay(d, noCache = true) } } }.awaitAll()
        val values = results.mapNotNull { (it as? ApiResult.Success)?.data }
        // mapNotNull drops failed days, so any shortfall in size means at least one failure. Equal
        // sizes let zip pair each date with its own report by position.
        if (values.size != days.size) return@coroutineScope fail(DashboardSection.DAILY)
        _state.update { state ->
            state.copy(dailyChart = days.zip(values) { d, dto -> ChartPoint(Dates.formatShort(d), dto.revenue) })
        }
    }

    /** Метрики за последние 6 месяцев. «Этот месяц» берётся из той же выборки — без отдельного запроса. */
    private suspend fun loadMonths(day: LocalDate, limiter: Semaphore) = coroutineScope {
        // With CHART_MONTHS = 6 the list runs from five months back up to the current month.
        // minusMonths clamps the day, so 31 March minus one month gives the last day of February.
        val months = (DashboardViewModel.CHART_MONTHS - 1 downTo 0).map { day.minusMonths(it.toLong()) }
        val results = months.map { m -> async { limiter.withPermit { reportsRepository.getMonthReport(m, noCache = true) } } }.awaitAll()
        // The last element has an offset of zero, so it is the current month.
        val current = (results.last() as? ApiResult.Success)?.data
        if (current != null) _state.update { it.copy(monthReport = current) } else fail(DashboardSection.MONTH)
        val values = results.mapNotNull { (it as? ApiResult.Success)?.data }
        // The MONTHLY chart and the MONTH figure fail independently of each other.
        if (values.size != months.size) return@coroutineScope fail(DashboardSection.MONTHLY)
        _state.update { state ->
            state.copy(monthlyChart = months.zip(values) { m, dto -> ChartPoint(MONTH_NAMES[m.monthValue - 1], dto.revenue) })
        }
    }

    /** Запчасти с низким или нулевым остатком. Листается до короткой страницы, но не больше STOCK_PAGES страниц. */
    private suspend fun loadLowStock(limiter: Semaphore) {
        val shortages = ArrayList<PartWithStockDto>()
        var offset = 0
        var complete = false
        // Reads at most STOCK_PAGES (4) pages, with the offset advancing by the number of items
        // returned.
        for (i in 0 until DashboardViewModel.STOCK_PAGES) {
            val result = limiter.withPermit { partsRepository.listPartsWithStock(offset = offset) }
            // A failed page abandons the whole section and leaves the previous lowStock value in
            // place.
            if (result !is ApiResult.Success) return fail(DashboardSection.STOCK)
            val page = result.data
            offset += page.size
            shortages += page.filter { it.isLowStock || it.quantity <= 0 }
            // A page shorter than ORDER_LIMIT ends the list. Four full pages of 500 leave complete
            // false and the offset at 2000.
            if (page.size < DashboardViewModel.ORDER_LIMIT) {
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
    private suspend fun loadActions(limiter: Semaphore) {
        val result = limiter.withPermit {
            actionLogRepository.getAllActions(limit = DashboardViewModel.RECENT_ACTIONS)
        }
        if (result is ApiResult.Success) _state.update { it.copy(actions = result.data) } else fail(DashboardSection.ACTIONS)
    }

    /**
     * Счётчики заявок: созданные и завершённые за сегодня и активные по статусам.
     * Активные суммируются, только если удалось посчитать каждый статус.
     */
    private suspend fun loadCounters(limiter: Semaphore) = coroutineScope {
        /**
         * Считает заявки по предикату, листая не больше ORDER_PAGES страниц.
         * null — если страницу получить не удалось, она пришла из кэша или страниц не хватило.
         * stop по created_at последней заявки страницы позволяет закончить листание раньше.
         */
        suspend fun count(
            status: String?,
            predicate: (createdAt: String, completedAt: String?) -> Boolean,
            stop: (createdAt: String) -> Boolean = { false }
        ): Int? {
            var offset = 0
            var total = 0
            repeat(DashboardViewModel.ORDER_PAGES) {
                val result = limiter.withPermit {
                    ordersRepository.listOrdersPage(status = status, offset = offset, limit = DashboardViewModel.ORDER_LIMIT)
                }
                // Any failed page makes the whole count unknown rather than partial.
                val page = (result as? ApiResult.Success)?.data ?: return null
                if (page.fromCache) return null
                // Items with local ids are skipped but still occupy server positions.
                val orders = page.items.filterNot { it.id.startsWith("local_") }
                total += orders.count { predicate(it.createdAt, it.completedAt) }
                // The offset uses serverCount, not the filtered size, so the next page starts
                // where the server stopped.
                offset += page.serverCount
                // stop looks only at the page's last order. If both pages report hasMore and stop
                // never fires, the loop ends and the count returns null.
                if (!page.hasMore || orders.lastOrNull()?.createdAt?.let(stop) == true) return total
            }
            return null
        }

        val day = today()
        val created = async {
            // Stops once the last order on a page has an effective day before today.
            count(null, { createdAt, _ -> Dates.effectiveDay(createdAt) == day }) { Dates.effectiveDay(it).isBefore(day) }
        }
        // Has no stop condition, so it gives a number only if the list ends within ORDER_PAGES ×
        // ORDER_LIMIT (1000) orders.
        val completed = async { count(null, { _, completedAt -> Dates.isoDay(completedAt) == day }) }
        val activeCounts = DashboardViewModel.ACTIVE_STATUSES.map { status ->
            async { count(status, { _, _ -> true }) }
        }.awaitAll()
        val createdCount = created.await()
        val completedCount = completed.await()
        // Counts of 3, 0 and 5 give 8. A single null makes the active count null.
        val activeCount = if (activeCounts.all { it != null }) activeCounts.sumOf { it ?: 0 } else null
        _state.update {
            // A counter that failed stays null in the state instead of marking a failed section.
            it.copy(counters = OrderCounters(created = createdCount, completed = completedCount, active = activeCount))
        }
    }

    private fun fail(section: DashboardSection) {
        // failed is a set, so a MONTH failure reported by both loaders is stored once.
        _state.update { it.copy(failed = it.failed + section) }
    }

    /** Сбрасывает глобальную ошибку. */
    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    private companion object {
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
