/*
 * Span selector that stretches an item across the whole line: maxLineSpan is the line's full
 * width, e.g. 3 in a three-column grid.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

internal class OrderGridSpan : (LazyGridItemSpanScope) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope): GridItemSpan = GridItemSpan(scope.maxLineSpan)
}
