/*
 * Renders the journal body inside a Box as a centered spinner, a centered empty-period message, or
 * a scrolling list of log rows followed by a footer. All branches read the same
 * State<JournalUiState>, so each change to it recomposes the chosen branch. Row taps go to
 * onOpenOrder, and the footer gets the view model.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

private class JournalPullToRefreshContent(
    private val state: State<JournalUiState>,
    private val onOpenOrder: (String) -> Unit,
    private val viewModel: JournalViewModel,
) {

    /**
     * The BoxScope receiver is what gives the spinner and the message access to Modifier.align.
     */
    @Composable
    fun BoxScope.Content() {
        when {
            // The spinner shows only while nothing is loaded yet, so a reload with existing logs
            // keeps the list on screen.
            state.value.isLoading && state.value.logs.isEmpty() -> {
                CircularProgressIndicator(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .testTag("journal_loading"),
                    color = MaterialTheme.colorScheme.primary,
                )
            }

            // Reached only when the logs are empty and no load is running.
            state.value.logs.isEmpty() -> {
                Text(
                    text = "Нет действий за период",
                    modifier = Modifier
                        .align(Alignment.Center)
                        .testTag("journal_empty"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }

            else -> {
                LazyColumn(
                    modifier = Modifier
                        .fillMaxSize()
                        .testTag("journal_list"),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The keys from logKey must be unique per row, since LazyColumn throws on a
                    // duplicate key.
                    items(
                        items = state.value.logs,
                        key = { row -> JournalLogIdSelector(row) },
                        contentType = { row -> JournalItemsNoType(row) },
                    ) { row ->
                        JournalRow(dto = row, onOpenOrder = onOpenOrder)
                    }
                    // The footer always comes after the last row and gets the whole state, not
                    // just the logs.
                    item {
                        JournalFooter(state = state.value, viewModel = viewModel)
                    }
                }
            }
        }
    }
}
