/*
 * Fills a lazy row with one filter chip per StockSort entry, letting the user choose the sort
 * order held in the shared state.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.AppFilterChip

internal class StockSortRowContent(
    private val state: State<StockUiState>,
    private val viewModel: StockViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        // Only the chip whose entry equals the state's current sort is marked selected, and a
        // click hands that entry to onSortChange.
        lazyRow.items(StockSort.entries) { sort ->
            AppFilterChip(
                label = sort.label,
                selected = state.value.sort == sort,
                onClick = { viewModel.onSortChange(sort) },
                modifier = Modifier.testTag("stock_sort_${sort.name}"),
            )
        }
    }
}
