/*
 * Fills a lazy row with one chip per StockFilter entry, in declaration order, and reuses a single
 * FilterChipItem for every slot.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class FilterChipRow(
    private val stateDelegate: State<StockUiState>,
    private val viewModel: StockViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val chipItem = FilterChipItem(StockFilter.entries, stateDelegate, viewModel)
        lazyRow.items(
            count = StockFilter.entries.size,
            key = null,
            contentType = FilterItemContentType(FilterNullContentType, StockFilter.entries),
            itemContent = { index -> chipItem(this, index) }
        )
    }
}
