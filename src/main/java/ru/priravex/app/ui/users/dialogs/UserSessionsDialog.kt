/*
 * The sessions of one user, opened from the users screen: a spinner while they load, a note when
 * there are none, else their count and one row per session with a revoke button for all but the
 * current one. The list and the loading flag come from the caller, which also closes the dialog.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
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

/**
 * Stateless: the caller owns the list and loading flag, so a revoked session disappears only after
 * the caller passes a new list. Tapping outside, back, and the close button all end in onDismiss.
 */
@Composable
fun UserSessionsDialog(
    userName: String,
    sessions: List<SessionDto>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onRevoke: (SessionDto) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            Box(modifier = Modifier.testTag("user_sessions_dialog_close")) {
                TextButton(onClick = onDismiss) { Text("Закрыть") }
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
            UserSessionsDialogContent(
                isLoading = isLoading,
                sessions = sessions,
                onRevoke = onRevoke
            )
        },
    )
}

@Composable
private fun UserSessionsDialogContent(
    isLoading: Boolean,
    sessions: List<SessionDto>,
    onRevoke: (SessionDto) -> Unit
) {
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
        // Loading is checked first, so an empty list shown during a load gives the spinner, not
        // the empty message; while loading, the list is hidden even if sessions is non-empty.
        if (isLoading) {
            // A fixed 80dp height keeps the dialog from collapsing while loading.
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
            Text(
                "Активных: ${sessions.size}",
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodySmall,
            )
            Spacer(Modifier.height(8.dp))
            LazyColumn(
                verticalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.heightIn(max = 300.dp),
            ) {
                // Sessions are keyed by their id so rows keep their state when one is removed;
                // ids must be unique within the list, since LazyColumn rejects duplicate keys.
                items(sessions, key = SessionIdKey) { session ->
                    SessionItemContent(dto = session, onRevoke = onRevoke)
                }
            }
        }
    }
}
