/*
 * Holds the state of one employee's detail report screen: a master ID from the saved state, a date
 * period set by preset or typed in, and the loaded detail or export. Each change is a copy-update
 * of one state flow. Init and period changes call load, which fetches on the IO dispatcher and
 * writes back the data or error message, while export keeps the returned bytes for saving.
 */
package ru.priravex.app.ui.employees.detail

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.ReportsRepository

class EmployeeDetailViewModel @Inject constructor(
    private val reportsRepository: ReportsRepository,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    private val _state = MutableStateFlow(EmployeeDetailUiState())
    val state: StateFlow<EmployeeDetailUiState> = _state.asStateFlow()

    /**
     * Kept so a new load cancels the one in flight, and only the latest period's result reaches
     * the state.
     */
    private var loadJob: Job? = null

    private var exportJob: Job? = null
    /**
     * Bytes of the last successful export, kept after the job ends so the screen can save them;
     * only this class writes them.
     */
    var lastExportBytes: ByteArray? = null
        private set

    init {
        // Without a non-blank masterId nothing is fetched and an error message is shown instead.
        val masterId: String? = savedStateHandle["masterId"]
        if (masterId.isNullOrBlank()) {
            _state.update { it.copy(error = "Не указан ID мастера") }
        } else {
            _state.update { it.copy(masterId = masterId) }
            load()
        }
    }

    fun applyPreset(preset: PeriodPreset) {
        val today = LocalDate.now()
        // Each preset gives an ISO date range ending today: WEEK spans seven days inclusive (today
        // minus 6 through today), and MONTH starts on the first of the current month.
        val (from, to, custom) = when (preset) {
            PeriodPreset.TODAY -> Triple(today.toString(), today.toString(), false)
            PeriodPreset.WEEK -> Triple(today.minusDays(6).toString(), today.toString(), false)
            PeriodPreset.MONTH -> Triple(today.withDayOfMonth(1).toString(), today.toString(), false)
            PeriodPreset.ALL -> Triple("2000-01-01", today.toString(), false)
            PeriodPreset.CUSTOM -> Triple(_state.value.dateFrom, _state.value.dateTo, true)
        }
        // Re-selecting the active preset does nothing, but CUSTOM always reloads, keeping the
        // dates already typed, so that edited dates take effect.
        if (preset == PeriodPreset.CUSTOM || _state.value.preset != preset) {
            _state.update {
                it.copy(
                    preset = preset,
                    dateFrom = from,
                    dateTo = to,
                    showCustomDates = custom
                )
            }
            load()
        }
    }

    fun toggleCustomDates() = _state.update { it.copy(showCustomDates = !it.showCustomDates) }

    /**
     * Date edits only change state; they are fetched on the next load, such as when CUSTOM is
     * applied.
     */
    fun onDateFromChange(value: String) = _state.update { it.copy(dateFrom = value) }
    fun onDateToChange(value: String) = _state.update { it.copy(dateTo = value) }

    fun load() {
        // Snapshot taken before launch, so the request uses the period as it was at call time.
        val s = _state.value
        if (s.masterId.isBlank()) return
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val result = withContext(Dispatchers.IO) {
                reportsRepository.reportEmployeeDetail(
                    s.masterId,
                    s.dateFrom,
                    s.dateTo
                )
            }) {
                is ApiResult.Success -> _state.update {
                    it.copy(
                        isLoading = false,
                        detail = result.data
                    )
                }

                is ApiResult.Error -> _state.update {
                    it.copy(
                        isLoading = false,
                        error = result.message
                    )
                }
            }
        }
    }

    fun exportExcel() {
        val s = _state.value
        // A second export while one runs is ignored rather than restarted.
        if (s.masterId.isBlank() || _state.value.isExporting) return
        exportJob?.cancel()
        exportJob = viewModelScope.launch {
            _state.update { it.copy(isExporting = true, error = null) }
            val result = withContext(Dispatchers.IO) {
                reportsRepository.exportEmployeeDetail(s.masterId, s.dateFrom, s.dateTo)
            }
            // Cleared before the result is handled, so the flag drops on failure too.
            _state.update { it.copy(isExporting = false) }
            result.onSuccess { bytes ->
                lastExportBytes = bytes
                _state.update { it.copy(successMessage = "${bytes.size} байт готово к сохранению") }
            }.onFailure { e ->
                _state.update { it.copy(error = e.message ?: e.javaClass.simpleName) }
            }
        }
    }
    fun clearMessages() = _state.update { it.copy(error = null, successMessage = null) }
}
