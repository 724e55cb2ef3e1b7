/*
 * Builds the movement rows from the current UI state and passes each row the matching part name
 * and the order-open callback.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

// Fills the paged list with one card per stock movement.
internal class MovementsListContent(
    private val state: State<StockMovementsUiState>,
    private val onOpenOrder: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val items = state.value.items
        // Keys come from the movement ids, so the ids must be unique within the list. A partId
        // that is missing from partNames passes null as the name.
        scope.items(items, key = { it.id }, contentType = { "movement" }) { m ->
            MovementCard(m, state.value.partNames[m.partId], onOpenOrder)
        }
    }
}
