/*
 * Keeps the state of the action journal screen: a paged list of log entries filtered on the server
 * by date range, master and action type, plus a local text search over the loaded entries. The
 * pager reads filters from the current state each time it loads, so every filter change writes the
 * state first and then refreshes the pager. Pager output and the debounced query are merged,
 * filtered off the main thread, and written back with loading flags into one state flow. The
 * master list loads once, independently of the entries.
 */
package ru.priravex.app.ui.journal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import java.time.LocalDate
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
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
import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.paging.Pager
import ru.priravex.app.data.paging.asPage
import ru.priravex.app.data.repository.ActionLogRepository
import ru.priravex.app.data.repository.UsersRepository

@HiltViewModel
class JournalViewModel @Inject constructor(
    private val actionLogRepository: ActionLogRepository,
    private val usersRepository: UsersRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(JournalUiState())
    val state: StateFlow<JournalUiState> = _state.asStateFlow()

    /**
     * The loader reads the state at call time, not at creation, so later filter changes reach the
     * next page request; each day string is widened to whole-day bounds, so a one-day range runs
     * from midnight to 23:59:59.
     */
    private val pager = Pager<ActionLogDetailedDto>(
        scope = viewModelScope,
        keyOf = { it.id },
        fetch = { skip ->
            val s = _state.value
            actionLogRepository.getAllActions(
                userId = s.selectedMasterId,
                actionType = s.selectedActionType,
                dateFrom = "${s.dateFrom}T00:00:00",
                dateTo = "${s.dateTo}T23:59:59",
                skip = skip,
                limit = PAGE_SIZE,
            ).asPage(PAGE_SIZE)
        },
    )

    /**
     * Kept apart from the query in the UI state so that typing can be debounced without delaying
     * the text field.
     */
    private val query = MutableStateFlow("")

    init {
        // Runs concurrently with the first page load; a failure here leaves entries loading
        // normally.
        loadMasters()
        observeResults()
        pager.refresh()
    }

    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    private fun observeResults() {
        viewModelScope.launch {
            // A new keystroke cancels the pending delay, so only a query that stays unchanged for
            // 300 ms reaches filtering.
            query.collectLatest { q ->
                // Пустой запрос применяется сразу, непустой — после паузы ввода
                if (q.isNotBlank()) delay(DEBOUNCE_MS)
                // The one-value flow pins the query for this round, so filtering reruns on every
                // pager emission (new page, loading flag, error) with the same text.
                combine(pager.state, MutableStateFlow(q)) { p, s -> p to s }
                    .collectLatest { (p, s) ->
                        val filtered = withContext(Dispatchers.Default) {
                            JournalSearch.apply(p.items, s)
                        }
                        // loadedCount is the size before search, letting the screen compare
                        // matches with entries actually fetched.
                        _state.update { current ->
                            current.copy(
                                logs = filtered,
                                isLoading = p.isLoading,
                                error = p.error,
                                isLoadingMore = p.isLoadingMore,
                                hasMore = p.hasMore,
                                loadedCount = p.items.size,
                            )
                        }
                    }
            }
        }
    }

    private fun loadMasters() {
        viewModelScope.launch {
            when (val result = usersRepository.listUsers()) {
                is ApiResult.Success -> _state.update { it.copy(masters = result.data) }
                is ApiResult.Error -> Unit // Допустимо: действия журнала всё ещё покажутся,
                // без отдельного фильтра по мастеру
            }
        }
    }

    fun load() = pager.refresh()
    fun loadMore() = pager.loadMore()

    fun onQueryChange(value: String) {
        // The UI state takes the text immediately for the input field, while the separate flow
        // drives the debounced filtering.
        _state.update { it.copy(query = value) }
        query.value = value
    }

    // ─── Быстрые фильтры (меняют диапазон дат) ───
    fun setToday() {
        val today = LocalDate.now().toString()
        // Written before the refresh, since the loader takes its date range from this state.
        _state.update { it.copy(dateFrom = today, dateTo = today, quickFilter = JournalQuickFilter.TODAY) }
        pager.refresh(clear = true)
    }

    fun setThisMonth() {
        // On the 17th of a month, for example, the range becomes the 1st through the 17th.
        val monthStart = LocalDate.now().withDayOfMonth(1).toString()
        val today = LocalDate.now().toString()
        _state.update {
            it.copy(
                dateFrom = monthStart,
                dateTo = today,
                quickFilter = JournalQuickFilter.THIS_MONTH,
            )
        }
        pager.refresh(clear = true)
    }

    // ─── Диалог фильтров ───
    fun openFilters() = _state.update { it.copy(showFilterDialog = true) }
    fun closeFilters() = _state.update { it.copy(showFilterDialog = false) }

    /**
     * Dates are used as given and get time suffixes appended in the loader; a null master or
     * action type is passed to the repository as null.
     */
    fun applyFilters(dateFrom: String, dateTo: String, masterId: String?, actionType: String?) {
        _state.update {
            it.copy(
                dateFrom = dateFrom,
                dateTo = dateTo,
                selectedMasterId = masterId,
                selectedActionType = actionType,
                quickFilter = JournalQuickFilter.CUSTOM,
                showFilterDialog = false,
            )
        }
        pager.refresh(clear = true)
    }

    /**
     * Returns to the single-day range for today and clears master and action type, marking the
     * quick filter as today.
     */
    fun resetFilters() {
        val today = LocalDate.now().toString()
        _state.update {
            it.copy(
                dateFrom = today,
                dateTo = today,
                selectedMasterId = null,
                selectedActionType = null,
                quickFilter = JournalQuickFilter.TODAY,
                showFilterDialog = false,
            )
        }
        pager.refresh(clear = true)
    }

    private companion object {
        /**
         * Used both as the request limit and as the size passed to asPage.
         */
        const val PAGE_SIZE = 100
        const val DEBOUNCE_MS = 300L
    }
}
