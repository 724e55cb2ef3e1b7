/*
 * Adapts a per-item span function to the index-based form a lazy grid asks for: it looks the item
 * up in the list and passes the grid's span scope through unchanged.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class DirectoryItemSpan(
    private val span: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val items: List<Any?>,
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ) = span(scope, items[index])
}
