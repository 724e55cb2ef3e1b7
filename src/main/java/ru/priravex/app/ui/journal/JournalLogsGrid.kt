/*
 * Fills a lazy grid from the current journal state, with one row per log followed by a full-width
 * footer built from that state and the view model.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.runtime.State

private class JournalLogsGrid(
    private val state: State<JournalUiState>,
    private val onOpenOrder: (String) -> Unit,
    private val viewModel: JournalViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(g: LazyGridScope) {
        val logs = state.value.logs
        // Keys must be unique log ids, because duplicate keys make the lazy grid throw.
        g.items(logs, key = { it.id }, contentType = { "log" }) { log ->
            JournalRow(log, onOpenOrder)
        }
        // Footer spans the full row width
        g.item(span = { GridItemSpan(maxLineSpan) }) { JournalFooter(state.value, viewModel) }
    }
}
