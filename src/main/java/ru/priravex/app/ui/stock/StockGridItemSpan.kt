package ru.priravex.app.ui.stock

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

// Maps a grid index to the span computed for the item at that index.
internal class StockGridItemSpan(
    private val span: (LazyGridItemSpanScope, PartWithStock) -> GridItemSpan,
    private val items: List<PartWithStock>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * items must be the list the grid renders so indices match; an out-of-range index throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) = span(scope, items[index])
}
