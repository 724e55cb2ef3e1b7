/*
 * Shows logged actions as a list with a row of filter chips, a refresh button and one content area
 * chosen from the loading, error, empty and list states. ActionsScreen collects the view model's
 * state and calls load() on each resume and each refresh tap. Chip taps go to onFilterChange.
 * ActionCard renders each entry with actionTypeInfo and formatTime, which turns a UTC timestamp
 * into local clock time. Test tags mark the refresh button, chips, cards, comments and each state
 * view.
 */
package ru.priravex.app.ui.actions

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppFilterChip

@Composable
fun ActionsScreen(model: ActionsViewModel = hiltViewModel()) {
    // Collection runs only while the lifecycle is at least STARTED, so state changes made in the
    // background are picked up when the screen is visible again.
    val state by model.state.collectAsStateWithLifecycle()

    // Fires on first display and again each time the screen returns to the foreground, so the list
    // is reloaded on every return.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { model.load() }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Действия", fontWeight = FontWeight.Bold) },
                actions = {
                    IconButton(
                        onClick = { model.load() },
                        modifier = Modifier.testTag("actions_refresh"),
                    ) { Text("↻") }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(modifier = Modifier.padding(padding).fillMaxSize()) {
            LazyRow(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 0.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // One chip per ActionsFilter entry, in declaration order; a chip is highlighted
                // when it equals state.filter.
                items(ActionsFilter.entries) { f ->
                    Box(modifier = Modifier.testTag("actions_filter_${f.name}")) {
                        AppFilterChip(label = f.label, selected = state.filter == f, onClick = { model.onFilterChange(f) })
                    }
                }
            }

            Box(Modifier.fillMaxSize()) {
                // Branch order matters: the spinner and error text replace content only when the
                // list is empty. For example, with isLoading true and three actions already held,
                // the old list stays visible during the reload.
                when {
                    state.isLoading && state.actions.isEmpty() ->
                        CircularProgressIndicator(
                            color = MaterialTheme.colorScheme.primary,
                            modifier = Modifier.align(Alignment.Center).testTag("actions_loading"),
                        )

                    // The non-null assertion relies on the check in this condition.
                    state.error != null && state.actions.isEmpty() ->
                        Text(
                            state.error!!,
                            color = MaterialTheme.colorScheme.error,
                            modifier = Modifier.align(Alignment.Center).padding(24.dp).testTag("actions_error"),
                        )

                    // Reached when nothing is loading and no error is shown but the list is empty,
                    // such as a filter that matches nothing.
                    state.actions.isEmpty() ->
                        Text(
                            "Действий нет",
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                            style = MaterialTheme.typography.bodyLarge,
                            modifier = Modifier.align(Alignment.Center).testTag("actions_empty"),
                        )

                    else ->
                        LazyColumn(
                            contentPadding = PaddingValues(12.dp),
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                        ) {
                            // Items are keyed by id so cards keep their identity across reloads;
                            // ids must be unique within the list, because Compose rejects
                            // duplicate keys.
                            items(state.actions, key = { it.id }) { a -> ActionCard(a) }
                        }
                }
            }
        }
    }
}

@Composable
private fun ActionCard(dto: ActionLogDetailedDto) {
    // actionTypeInfo returns a pair, destructured here into the icon text and the label.
    val (emoji, label) = actionTypeInfo(dto.actionType)
    val time = formatTime(dto.createdAt)

    AppCard(modifier = Modifier.testTag("actions_card_${dto.id}")) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(time, color = MaterialTheme.colorScheme.onSurfaceVariant, style = MaterialTheme.typography.bodyMedium, fontWeight = FontWeight.Medium)
            Spacer(Modifier.size(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    buildString {
                        append("$emoji $label")
                        // The order number is zero-padded to five digits, so 42 prints as "№
                        // 00042"; numbers longer than five digits print in full.
                        if (dto.orderNumber != null) append(" № ${"%05d".format(dto.orderNumber)}")
                    },
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // The comment shows only when it is non-null and has non-whitespace text; this
                // check also lets the next line use it as non-null.
                if (!dto.comment.isNullOrBlank()) {
                    Spacer(Modifier.height(4.dp))
                    Text(dto.comment, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.testTag("actions_comment_${dto.id}"))
                }
            }
        }
    }
}

/** Converts a UTC ISO timestamp to local "HH:mm"; returns the input unchanged if it can't be parsed. */
private fun formatTime(iso: String): String {
    return try {
        // The parser uses Locale.US and UTC, so parsing does not depend on the device's locale or
        // zone. take(19) keeps only the part up to the seconds, dropping fractional seconds or a
        // zone suffix, so the value is always read as UTC.
        val parser = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        val date = parser.parse(iso.take(19))
        val fmt = SimpleDateFormat("HH:mm", Locale.getDefault())
        // Output uses the device zone; for example, 09:30 UTC prints as 12:30 in a UTC+3 zone.
        fmt.timeZone = TimeZone.getDefault()
        fmt.format(date!!)
    } catch (_: Exception) {
        // Any parse failure, such as a too-short or malformed string, leaves the card showing the
        // raw text instead of throwing.
        iso
    }
}
