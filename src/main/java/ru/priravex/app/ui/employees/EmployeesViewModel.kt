/*
 * Holds the employee list screen's state: it loads employees from the reports repository into a
 * StateFlow and derives a filtered list from a search string. Typed text goes into state at once,
 * but filtering runs from a debounced flow 250 ms after the last change. On success a load
 * re-applies the current search; on error it keeps the earlier employees and stores the message.
 */
package ru.priravex.app.ui.employees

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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.ReportsRepository

@HiltViewModel
class EmployeesViewModel @Inject constructor(
    private val reportsRepository: ReportsRepository
) : ViewModel() {
    /**
     * Holds the running load so that a new call can cancel it and only the latest response updates
     * state.
     */
    private var loadJob: Job? = null

    private val _state = MutableStateFlow(EmployeesUiState())
    val state: StateFlow<EmployeesUiState> = _state.asStateFlow()

    /**
     * Kept apart from state.search so the text field updates at once while filtering waits for the
     * debounce.
     */
    private val searchQuery = MutableStateFlow("")

    init {
        load()
        viewModelScope.launch {
            searchQuery
                .debounce(250)
                .distinctUntilChanged()
                .collect { query -> applyFilter(query) }
        }
    }

    fun onSearchChange(value: String) {
        _state.update { it.copy(search = value) }
        searchQuery.value = value
    }

    /**
     * Matching is a case-insensitive substring test on fullName or login. For example, " Iv "
     * becomes "iv" and matches login "ivanov". A blank query keeps every employee.
     */
    private fun applyFilter(query: String = _state.value.search) {
        _state.update {
            val normalized = query.trim().lowercase()
            val filtered = if (normalized.isBlank()) {
                it.employees
            } else {
                it.employees.filter { employee ->
                    employee.fullName.lowercase().contains(normalized) ||
                        employee.login.lowercase().contains(normalized)
                }
            }
            it.copy(filteredEmployees = filtered)
        }
    }

    fun load() {
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            when (val response = reportsRepository.reportEmployees()) {
                is ApiResult.Success -> {
                    _state.update {
                        it.copy(
                            employees = response.data.employees,
                            isLoading = false
                        )
                    }
                    // Needed because distinctUntilChanged will not re-emit an unchanged query, so
                    // the new list would otherwise stay unfiltered.
                    applyFilter()
                }
                is ApiResult.Error -> {
                    _state.update { it.copy(isLoading = false, error = response.message) }
                }
            }
        }
    }
}
