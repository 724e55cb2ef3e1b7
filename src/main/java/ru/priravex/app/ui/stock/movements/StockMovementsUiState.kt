/*
 * Immutable snapshot of the movements list: loaded items, filter selections, paging and loading
 * flags, an error message and picker choices. Every field has a default, so the no-argument
 * constructor gives an idle starting state.
 */
package ru.priravex.app.ui.stock.movements

import ru.priravex.app.data.model.MovementType
import ru.priravex.app.data.model.StockMovementDto
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.util.DateRange

data class StockMovementsUiState(
    val items: List<StockMovementDto> = emptyList(),
    val partNames: Map<String, String> = emptyMap(),
    val type: MovementType? = null,
    val part: Choice? = null,
    val employee: Choice? = null,
    val query: String = "",
    val range: DateRange = DateRange(),
    val isLoading: Boolean = false,
    val isLoadingMore: Boolean = false,
    val hasMore: Boolean = false,
    val error: String? = null,
    val loadedCount: Int = 0,
    val periodComplete: Boolean = true,
    val partQuery: String = "",
    val partChoices: List<Choice> = emptyList(),
    val employeeChoices: List<Choice> = emptyList(),
) {
    /**
     * True when a non-blank query or a non-empty date range is set; a whitespace-only query counts
     * as unset.
     */
    val isLocallyFiltered: Boolean get() = query.isNotBlank() || !range.isEmpty
}
