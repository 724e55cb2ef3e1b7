/*
 * Supplies a lazy row's content as a callable object, with one item per StockFilter entry, each
 * drawn by stockFilterItem using the shared state and view model.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State

internal class StockFilterRowContent(
    private val state: State<StockUiState>,
    private val viewModel: StockViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        lazyRow.items(StockFilter.entries) { f ->
            stockFilterItem(StockFilter.entries, state, viewModel, f)
        }
    }
}
