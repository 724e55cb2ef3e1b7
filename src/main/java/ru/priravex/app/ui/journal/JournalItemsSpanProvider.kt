/*
 * Adapts a per-log span function to a lazy grid's index-based span lambda, resolving each index
 * against a fixed list.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import ru.priravex.app.data.model.ActionLogDetailedDto

class JournalItemsSpanProvider(
    private val span: Function2<LazyGridItemSpanScope, ActionLogDetailedDto, GridItemSpan>,
    private val items: List<ActionLogDetailedDto>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    /**
     * The grid's scope is passed through unchanged, and only the index is swapped for its log.
     */
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int,
    ): GridItemSpan = span(scope, items[index])
}
