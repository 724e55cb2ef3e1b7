/*
 * Draws the chip for one MovementType, picked by its position in items. The chip is selected when
 * that type matches the current filter, and tapping it sends the type to the view model.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.data.model.MovementType
import ru.priravex.app.ui.components.AppFilterChip

// Filter chip for a single movement type.
@Composable
internal fun LazyItemScope.TypeFilterItemContent(
    items: List<MovementType>,
    index: Int,
    state: State<StockMovementsUiState>,
    viewModel: StockMovementsViewModel,
) {
    // Index must be within items, or the lookup throws.
    val type = items[index]
    AppFilterChip(
        label = type.label,
        selected = state.value.type == type,
        onClick = { viewModel.onTypeChange(type) },
        modifier = Modifier.testTag("movement_type_${type.name}")
    )
}
