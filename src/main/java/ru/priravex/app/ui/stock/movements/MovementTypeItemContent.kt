/*
 * Item content of the movement-type row: for each type it draws TypeFilterItemContent at the
 * type's position in items.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.priravex.app.data.model.MovementType

internal fun MovementTypeItemContent(
    items: List<MovementType>,
    state: State<StockMovementsUiState>,
    viewModel: StockMovementsViewModel,
): @Composable LazyItemScope.(MovementType) -> Unit = { type ->
    TypeFilterItemContent(items, items.indexOf(type), state, viewModel)
}
