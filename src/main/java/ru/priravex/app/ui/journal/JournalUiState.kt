/*
 * Immutable state of the action journal screen: loaded log entries, masters to filter by, a date
 * range, optional master and action-type filters, a quick filter, a search query, a filter-dialog
 * flag, loading and error state, and paging progress.
 */
package ru.priravex.app.ui.journal

import java.time.LocalDate
import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.UserDto

/**
 * With defaults, both dates are today's LocalDate.now() as yyyy-MM-dd strings, evaluated anew for
 * each instance, and nothing is loaded, so hasMore is false and loadedCount is 0.
 */
data class JournalUiState(
    val logs: List<ActionLogDetailedDto> = emptyList(),
    val masters: List<UserDto> = emptyList(),
    val dateFrom: String = LocalDate.now().toString(),
    val dateTo: String = LocalDate.now().toString(),
    val selectedMasterId: String? = null,
    val selectedActionType: String? = null,
    val quickFilter: JournalQuickFilter = JournalQuickFilter.TODAY,
    val isLoading: Boolean = false,
    val error: String? = null,
    val showFilterDialog: Boolean = false,
    val query: String = "",
    // Постраничная подгрузка журнала: идёт ли загрузка следующей страницы,
    // есть ли ещё записи и сколько строк уже загружено.
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val loadedCount: Int = 0,
)
