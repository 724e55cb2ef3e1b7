/*
 * Holds the reports screen state in one StateFlow and turns user input into repository calls. The
 * day, month, orders-by-period and parts-by-period reports each have a loading flag, a result
 * field and their own Job. Starting a load cancels the previous job of the same kind, so only the
 * latest request writes its result. Period inputs pass through validRange, which either returns
 * inclusive timestamp bounds or puts an error into state and stops the call. Loaded reports expand
 * into a full list through ReportRows, and xlsx exports share exportGuard, which allows one
 * download per report kind at a time.
 */
package ru.priravex.app.ui.reports

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import java.time.format.DateTimeParseException
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.ActionLogRepository
import ru.priravex.app.data.repository.ReportsRepository
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.ui.components.Choice

/**
 * VM отчётов. Диапазоны дат вводятся текстом "ГГГГ-ММ-ДД" и проверяются на клиенте.
 * Строит отчёты и выгружает их в xlsx.
 */
class ReportsViewModel @Inject constructor(
    private val reportsRepository: ReportsRepository,
    private val periods: ReportPeriods,
    private val actionLogRepository: ActionLogRepository,
    private val usersRepository: UsersRepository,
) : ViewModel() {

    /**
     * The initial state is the defaults passed through ReportPeriods.restore, so previously
     * entered periods reappear; onCleared writes the current value back through periods.save.
     */
    private val _state = MutableStateFlow(periods.restore(ReportsUiState()))
    val state: StateFlow<ReportsUiState> = _state.asStateFlow()
    override fun onCleared() = periods.save(_state.value)

    // --- Полный список ---

    fun openOrdersList() {
        // One snapshot is taken, so the report and ordersLimit come from the same state value;
        // without a loaded orders report the call does nothing.
        val current = _state.value
        val r = current.ordersReport ?: return
        _state.update { it.copy(fullList = ReportRows.orders(r, current.ordersLimit)) }
    }

    /** Тот же отчёт по заказам, но с лимитом MAX_ORDERS. */
    fun loadAllOrders() = loadOrdersReport(MAX_ORDERS)

    /**
     * Фильтр мастера для сводного отчёта по заказам. Старый отчёт по другому срезу уже
     * не актуален: гасим его загрузку и сбрасываем отчёт. Новый запрос здесь не шлём.
     */
    fun onOrdersMasterChange(master: Choice?) {
        // Cancelling before the reset stops a response for the previous master from landing
        // afterwards. isLoadingOrders is cleared here because the cancelled job rethrows from
        // runCatchingApi and never reaches its own update.
        ordersJob?.cancel()
        _state.update { it.copy(ordersMaster = master, ordersReport = null, isLoadingOrders = false) }
    }

    /** Список мастеров для фильтра сводного отчёта по заказам. */
    fun loadMasterChoices() {
        // Only users with role "master" are requested. On ApiResult.Error nothing changes, and the
        // previous masterChoices stay.
        viewModelScope.launch {
            val r = usersRepository.listUsers(role = "master")
            if (r is ApiResult.Success) {
                _state.update {
                    it.copy(masterChoices = r.data.map { u -> Choice(id = u.id, label = u.fullName) })
                }
            }
        }
    }

    fun openBalancesList() {
        // Balances and movements are both built from the single parts report; without one loaded,
        // nothing opens.
        val r = _state.value.partsReport ?: return
        _state.update { it.copy(fullList = ReportRows.balances(r)) }
    }

    fun openMovementsList() {
        val r = _state.value.partsReport ?: return
        _state.update { it.copy(fullList = ReportRows.movements(r)) }
    }

    /**
     * Полный журнал действий за день из поля `dayDate`; записи грузим отсюда
     * и раскладываем в полный список.
     */
    private var actionsJob: Job? = null
    fun openDayActions() {
        // The trimmed day is used as both bounds, so validRange turns day D into DT00:00:00 to
        // DT23:59:59; a bad date sets error and returns before any request.
        val day = _state.value.dayDate.trim()
        val range = validRange(day, day) ?: return
        // Прошлый подгруз ещё крутится → не шлём второй GET и не гасим/не заменяем экран.
        if (actionsJob?.isActive == true) return
        // isLoadingActions is true only while the log is loading; both outcomes below set it back
        // to false.
        _state.update { it.copy(isLoadingActions = true) } // спиннер, пока тянем лог
        actionsJob = viewModelScope.launch {
            val result = actionLogRepository.getAllActions(
                dateFrom = range.first, dateTo = range.second,
                limit = ACTIONS_LIMIT,
            )
            // On success the rows carry the trimmed day and ACTIONS_LIMIT. On error only the
            // message is shown, and any open full list stays as it was.
            _state.update {
                when (result) {
                    is ApiResult.Success -> it.copy(
                        fullList = ReportRows.actions(day, result.data, ACTIONS_LIMIT),
                        isLoadingActions = false,
                    )
                    is ApiResult.Error -> it.copy(error = result.message, isLoadingActions = false)
                }
            }
        }
    }

    fun onDayDateChange(value: String) = _state.update { it.copy(dayDate = value) }

    /**
     * A null fullList closes whichever list is open: orders, balances, movements or actions.
     */
    fun closeFullList() = _state.update { it.copy(fullList = null) }

    fun loadDayReport() {
        // The day goes to reportDay exactly as typed; unlike the period reports, it does not pass
        // through validRange.
        val date = _state.value.dayDate
        _state.update { it.copy(isLoadingDay = true, error = null) }
        // After the cancel, only the newest request can write dayReport; the cancelled one
        // rethrows from runCatchingApi and skips its update, while isLoadingDay stays true until the
        // new job ends.
        dayJob?.cancel()
        dayJob = viewModelScope.launch {
            val r = runCatchingApi { reportsRepository.reportDay(date) }
            // On failure the previous dayReport is kept and only error is set.
            _state.update { r.fold({ d -> it.copy(isLoadingDay = false, dayReport = d) }, { e -> it.copy(isLoadingDay = false, error = e.message) }) }
        }
    }

    fun onMonthChange(year: Int, month: Int) = _state.update { it.copy(monthYear = year, monthNumber = month) }

    fun loadMonthReport() {
        // Year and month are read before the launch, so a later onMonthChange does not alter the
        // request already in flight.
        val y = _state.value.monthYear
        val m = _state.value.monthNumber
        _state.update { it.copy(isLoadingMonth = true, error = null) }
        monthJob?.cancel()
        monthJob = viewModelScope.launch {
            val r = runCatchingApi { reportsRepository.reportMonth(y, m) }
            _state.update { r.fold({ d -> it.copy(isLoadingMonth = false, monthReport = d) }, { e -> it.copy(isLoadingMonth = false, error = e.message) }) }
        }
    }

    // ---------------- Отчёты за период ----------------
    fun onOrdersFromChange(value: String) = _state.update { it.copy(ordersFrom = value) }
    fun onOrdersToChange(value: String) = _state.update { it.copy(ordersTo = value) }

    /**
     * Сводный отчёт по заказам за диапазон дат, с фильтром мастера (`ordersMaster`).
     * Предыдущая загрузка гасится; лимит запоминается в `ordersLimit`.
     */
    private var ordersJob: Job? = null
    /**
     * Uses DEFAULT_ORDERS (500); loadAllOrders repeats the same range and master with MAX_ORDERS
     * (5000).
     */
    fun loadOrdersReport() = loadOrdersReport(DEFAULT_ORDERS)

    private fun loadOrdersReport(limit: Int) {
        val current = _state.value
        // An invalid range returns before isLoadingOrders is set or the old job is cancelled, so a
        // load already running continues.
        val (from, to) = validRange(current.ordersFrom, current.ordersTo) ?: return
        val masterId = current.ordersMaster?.id // null когда не нужен конкретный мастер
        _state.update { it.copy(isLoadingOrders = true, error = null) }
        ordersJob?.cancel()
        ordersJob = viewModelScope.launch {
            val r = runCatchingApi { reportsRepository.reportOrders(from, to, masterId, limit) }
            _state.update {
                r.fold(
                    { d -> it.copy(isLoadingOrders = false, ordersReport = d, ordersLimit = limit) },
                    { e -> it.copy(isLoadingOrders = false, error = e.message) },
                )
            }
        }
    }

    fun onPartsFromChange(value: String) {
        _state.update { it.copy(partsFrom = value) }
    }

    fun onPartsToChange(value: String) {
        _state.update { it.copy(partsTo = value) }
    }

    private var partsJob: Job? = null
    fun loadPartsReport() {
        val current = _state.value
        // Неверные даты → сообщение об ошибке, без запроса.
        val (from, to) = validRange(current.partsFrom, current.partsTo) ?: return
        // This is the same cancel-and-replace pattern as the orders report; balances and movements
        // both read the partsReport set here.
        _state.update { it.copy(isLoadingParts = true, error = null) }
        partsJob?.cancel()
        partsJob = viewModelScope.launch {
            val r = runCatchingApi { reportsRepository.reportParts(from, to) }
            _state.update { r.fold({ p -> it.copy(isLoadingParts = false, partsReport = p) }, { e -> it.copy(isLoadingParts = false, error = e.message) }) }
        }
    }

    // ---------------- Экспорт xlsx ----------------

    fun exportDay(onResult: (Result<ByteArray>, String) -> Unit) {
        val d = _state.value.dayDate
        // The file name embeds dayDate as typed, for example "report_day_" + input + ".xlsx".
        exportGuard(
            "report_day_$d.xlsx",
            block = { reportsRepository.exportDay(d) },
            isInProgress = { it.exportDayInProgress },
            setInProgress = { s, p -> s.copy(exportDayInProgress = p) },
            onResult = onResult,
        )
    }

    fun exportMonth(onResult: (Result<ByteArray>, String) -> Unit) {
        val y = _state.value.monthYear
        val m = _state.value.monthNumber
        // The month is not zero-padded: year Y with month 3 gives report_month_Y_3.xlsx.
        exportGuard(
            "report_month_${y}_$m.xlsx",
            block = { reportsRepository.exportMonth(y, m) },
            isInProgress = { it.exportMonthInProgress },
            setInProgress = { s, p -> s.copy(exportMonthInProgress = p) },
            onResult = onResult,
        )
    }

    fun exportOrders(onResult: (Result<ByteArray>, String) -> Unit) {
        val current = _state.value
        // The export uses the same validated bounds and master filter as the on-screen report, but
        // no limit. With an invalid range, error is set and onResult is never called.
        val (from, to) = validRange(current.ordersFrom, current.ordersTo) ?: return
        val masterId = current.ordersMaster?.id
        // The orders and parts file names are fixed and do not include the period.
        exportGuard(
            "report_orders.xlsx",
            block = { reportsRepository.exportOrders(from, to, masterId) },
            isInProgress = { it.exportOrdersInProgress },
            setInProgress = { s, p -> s.copy(exportOrdersInProgress = p) },
            onResult = onResult,
        )
    }

    fun exportParts(onResult: (Result<ByteArray>, String) -> Unit) {
        val current = _state.value
        val (from, to) = validRange(current.partsFrom, current.partsTo) ?: return
        exportGuard(
            "report_parts.xlsx",
            block = { reportsRepository.exportParts(from, to) },
            isInProgress = { it.exportPartsInProgress },
            setInProgress = { s, p -> s.copy(exportPartsInProgress = p) },
            onResult = onResult,
        )
    }

    fun clearError() {
        _state.update { it.copy(error = null) }
    }

    /**
     * Проверяет диапазон дат "ГГГГ-ММ-ДД": формат и from<=to, иначе сообщение в error и
     * null (вызывающий делает return). Возвращает границы `…T00:00:00` и `…T23:59:59`:
     * диапазон включительно с обоих краёв.
     */
    private fun validRange(from: String, to: String): Pair<String, String>? {
        // Both strings are trimmed and parsed as ISO dates; any parse failure becomes null and
        // falls through to the error branch.
        val range = try {
            LocalDate.parse(from.trim()) to LocalDate.parse(to.trim())
        } catch (e: DateTimeParseException) {
            null
        }
        // Equal dates pass because only isBefore is rejected; a range ending the day before it
        // starts fails.
        if (range != null && !range.second.isBefore(range.first)) {
            return "${range.first}T00:00:00" to "${range.second}T23:59:59"
        }
        // One message covers both a bad format and a reversed order.
        _state.update { it.copy(error = "Проверьте даты: ГГГГ-ММ-ДД, начало не позже конца") }
        return null
    }

    private var dayJob: Job? = null

    private var monthJob: Job? = null

    /**
     * Скелет xlsx-скачивания (день/месяц/заказы/запчасти): проверяет гейт `isInProgress` (выход,
     * если уже качают), взводит `setInProgress(true)`, гоняет `block` на IO с ловлей Exception
     * (любая ошибка, кроме отмены, уходит в Result.failure), снимает флаг и отдаёт результат
     * через onResult.
     */
    private fun exportGuard(
        filename: String,
        block: suspend () -> Result<ByteArray>,
        isInProgress: (ReportsUiState) -> Boolean,
        setInProgress: (ReportsUiState, Boolean) -> ReportsUiState,
        onResult: (Result<ByteArray>, String) -> Unit,
    ) {
        // Воронка гейта: уже качают → выходим до start-колбэка.
        var blocked = false
        // The check and the flag set happen inside one update, so a second tap while a download of
        // the same kind runs is turned away without touching state.
        _state.update { s ->
            if (isInProgress(s)) { blocked = true; return@update s }
            setInProgress(s, true)
        }
        if (blocked) return
        viewModelScope.launch {
            // block already returns a Result, so only thrown exceptions other than cancellation
            // reach the catch and become failures.
            val bytesResult = try {
                // Сетевой вызов — на IO, не на Main.
                withContext(Dispatchers.IO) { block() }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Result.failure(e)
            }
            // The flag is cleared before onResult, so the callback may start another export of the
            // same kind.
            _state.update { setInProgress(it, false) }
            onResult(bytesResult, filename)
        }
    }

    /**
     * ApiResult becomes a Kotlin Result: Success data maps to success, and an Error message is
     * wrapped in a plain Exception, so the callers' fold reads it back through e.message.
     */
    private suspend inline fun <T> runCatchingApi(block: suspend () -> ApiResult<T>): Result<T> =
        try {
            when (val r = block()) {
                is ApiResult.Success -> Result.success(r.data)
                is ApiResult.Error -> Result.failure(Exception(r.message))
            }
        } catch (e: CancellationException) {
            throw e // отмену корутины не глотаем
        } catch (e: Exception) {
            Result.failure(e)
        }

    /**
     * These limits are sent to the repository, and ACTIONS_LIMIT is also handed to
     * ReportRows.actions with the fetched rows.
     */
    private companion object {
        /** Сколько записей журнала действий берём за день. */
        private const val ACTIONS_LIMIT = 1000
        /** Лимит заказов в отчёте: по умолчанию и для «Загрузить все». */
        private const val DEFAULT_ORDERS = 500
        private const val MAX_ORDERS = 5000
    }
}
