/*
 * Keeps the "my actions" screen: the signed-in user's own action log for the chosen period, read
 * through ActionLogRepository.getMyActions (which falls back to the cached feed offline). Each load
 * cancels the one in flight, so only the latest period writes the list; a failed load keeps the
 * items already shown and reports the error.
 */
package ru.priravex.app.ui.actions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.ActionLogRepository

@HiltViewModel
class ActionsViewModel @Inject constructor(
    private val actionLogRepository: ActionLogRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(ActionsUiState())
    val state: StateFlow<ActionsUiState> = _state.asStateFlow()

    private var loadJob: Job? = null

    fun load() {
        loadJob?.cancel()
        val dateFrom = _state.value.filter.dateFrom()
        _state.update { it.copy(isLoading = true, error = null) }
        loadJob = viewModelScope.launch {
            when (val result = actionLogRepository.getMyActions(dateFrom = dateFrom)) {
                is ApiResult.Success -> _state.update { it.copy(isLoading = false, actions = result.data) }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, error = result.message) }
            }
        }
    }

    /** Another period: the old period's items go at once, so they never show under the new chip. */
    fun onFilterChange(filter: ActionsFilter) {
        _state.update { it.copy(filter = filter, actions = emptyList()) }
        load()
    }
}
