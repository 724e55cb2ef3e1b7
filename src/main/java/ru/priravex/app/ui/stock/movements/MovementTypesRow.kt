/*
 * Emits the movement-type filter row into a LazyListScope: one leading filter item, then one item
 * per MovementType entry, all reading the shared UI state and reporting choices to the view model.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import ru.priravex.app.data.model.MovementType

internal class MovementTypesRow(
    private val state: State<StockMovementsUiState>,
    private val viewModel: StockMovementsViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        scope.item(content = TypeFilterItem(state, viewModel))
        // Item count always equals the number of MovementType entries, whatever the state holds.
        scope.items(
            MovementType.entries,
            key = MovementTypeName,
            itemContent = MovementTypeItemContent(MovementType.entries, state, viewModel),
        )
    }
}
