/*
 * Fills a lazy row with one chip per StockSort entry, in declaration order, all drawn by one
 * shared SortChipItem.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

internal class SortChipRow(
    private val stateDelegate: State<StockUiState>,
    private val viewModel: StockViewModel,
) : (LazyListScope) -> Unit {
    override fun invoke(lazyRow: LazyListScope) {
        val chipItem = SortChipItem(StockSort.entries, stateDelegate, viewModel)
        lazyRow.items(
            count = StockSort.entries.size,
            key = null,
            contentType = SortItemContentType(SortNullContentType, StockSort.entries),
            itemContent = { index -> chipItem(this, index) }
        )
    }
}
