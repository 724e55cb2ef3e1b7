/*
 * Builds the journal grid's items from the UI state: one item per log, keyed by log id, all with
 * one content type, and no span function.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.State

internal class JournalLogsGridContent(
    private val state: State<JournalUiState>,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(scope: LazyGridScope) {
        // The list is read once, so the count, keys, content types and rows all index the same
        // list.
        val items = state.value.logs
        scope.items(
            count = items.size,
            key =
                JournalItemsKeyProvider(
                    key = JournalLogIdSelector,
                    items = items,
                ),
            span = null,
            contentType =
                JournalItemsContentTypeProvider(
                    contentType = JournalItemsNoType,
                    items = items,
                ),
            itemContent = { index ->
                JournalItemContent(items, index)
            },
        )
    }
}
