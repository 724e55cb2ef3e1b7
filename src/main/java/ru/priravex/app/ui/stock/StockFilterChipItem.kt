/*
 * Renders one lazy-list chip for items[index], labelled by labelWithCount from the current state.
 * The chip shows as selected when the state's filter equals it, clicking passes it to
 * onFilterChange, and its test tag includes the filter's name.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.AppFilterChip

@Composable
internal fun LazyItemScope.StockFilterChipItem(
    items: List<StockFilter>,
    state: State<StockUiState>,
    viewModel: StockViewModel,
    index: Int,
) {
    val filter = items[index]
    AppFilterChip(
        label = filter.labelWithCount(state.value),
        selected = state.value.filter == filter,
        onClick = { viewModel.onFilterChange(filter) },
        modifier = Modifier.testTag("stock_filter_${filter.name}"),
    )
}
