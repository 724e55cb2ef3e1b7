/*
 * Draws the "Все" chip, which removes the type filter. It reads the current type from the shared
 * state and sends null to the view model when tapped.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.priravex.app.ui.components.AppFilterChip

@Composable
internal fun LazyItemScope.TypeFilterAllItem(
    state: State<StockMovementsUiState>,
    viewModel: StockMovementsViewModel,
) {
    AppFilterChip(
        label = "Все",
        selected = state.value.type == null,
        onClick = { viewModel.onTypeChange(null) }
    )
}
