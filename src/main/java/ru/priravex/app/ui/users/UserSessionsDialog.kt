/*
 * Renders a modal dialog listing a user's sessions, showing a spinner while loading, a notice when
 * there are none, or a count above a scrollable list. The dialog holds no state of its own: the
 * caller supplies the sessions and loading flag and reacts through the dismiss and revoke
 * callbacks. Each part carries a test tag so UI tests can find it.
 */
package ru.priravex.app.ui.users

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.SessionDto

@Composable
fun UserSessionsDialog(
    userName: String,
    sessions: List<SessionDto>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onRevoke: (SessionDto) -> Unit,
) {
    // Both an outside tap or back press and the close button route to the same onDismiss.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Box(modifier = Modifier.testTag("user_sessions_dialog_close")) {
                TextButton(onClick = onDismiss) { }
            }
        },
        modifier = Modifier.testTag("user_sessions_dialog"),
        title = {
            Text(
                "Сессии: $userName",
                modifier = Modifier.testTag("user_sessions_dialog_title"),
            )
        },
        text = {
            Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
                // Loading is checked first, so the spinner hides any sessions passed in alongside
                // isLoading = true.
                if (isLoading) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(80.dp)
                            .testTag("user_sessions_dialog_loading"),
                        contentAlignment = Alignment.Center,
                    ) {
                        CircularProgressIndicator(strokeWidth = 2.dp)
                    }
                } else if (sessions.isEmpty()) {
                    Text(
                        "Нет активных сессий",
                        modifier = Modifier.testTag("user_sessions_dialog_empty"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                } else {
                    // The header shows the list size, for example "Активных: 3" for three
                    // sessions.
                    Text(
                        "Активных: ${sessions.size}",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    Spacer(Modifier.height(8.dp))
                    // The 300 dp height cap keeps a long session list scrolling inside the dialog
                    // instead of stretching it.
                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(8.dp),
                        modifier = Modifier.heightIn(max = 300.dp),
                    ) {
                        // Keying rows by id keeps each row tied to its session when the list
                        // changes; LazyColumn rejects duplicate keys, so ids must be unique. Each
                        // row hands its own session to onRevoke.
                        items(sessions, key = { it.id }) { session ->
                            TextButton(onClick = { onRevoke(session) }) { }
                        }
                    }
                }
            }
        },
    )
}
