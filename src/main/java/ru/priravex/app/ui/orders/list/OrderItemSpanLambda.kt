/*
 * Adapts a per-order span selector into the index-based form the lazy grid calls.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.priravex.app.data.model.OrderShortDto

// Maps a grid index to the span of the order at that index.
class OrderItemSpanLambda(
    private val span: LazyGridItemSpanScope.(OrderShortDto) -> GridItemSpan,
    private val items: List<OrderShortDto>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * Since span is an extension lambda, span(scope, item) runs it with scope as its receiver; an
     * index outside items throws.
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan = span(scope, items[index])
}
