package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

import ru.priravex.app.data.model.SessionDto

/**
 * Stateless: the caller owns the session list and loading flag and must close the dialog itself in
 * onDismiss, which fires on back press or a tap outside.
 */
@Composable
fun UserSessionsDialog(
    userName: String,
    sessions: List<SessionDto>,
    isLoading: Boolean,
    onDismiss: () -> Unit,
    onRevoke: (SessionDto) -> Unit
) {
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp
        ) {
            UserSessionsDialogContent(
                userName = userName,
                isLoading = isLoading,
                sessions = sessions,
                onRevoke = onRevoke
            )
        }
    }
}

@Composable
private fun UserSessionsDialogContent(
    userName: String,
    isLoading: Boolean,
    sessions: List<SessionDto>,
    onRevoke: (SessionDto) -> Unit
) {
    Column(modifier = Modifier.padding(16.dp)) {
        Text(
            text = userName,
            style = MaterialTheme.typography.titleMedium
        )
        // While loading, the list is hidden even if sessions is non-empty; an empty list when not
        // loading shows only the title.
        if (isLoading) {
            CircularProgressIndicator()
        } else {
            // Sessions are keyed by their id so rows keep their state across updates
            LazyColumn {
                // Ids must be unique within the list, since LazyColumn rejects duplicate keys.
                items(sessions, key = SessionIdKey) { session ->
                    SessionItemContent(dto = session, onRevoke = onRevoke)
                }
            }
        }
    }
}
