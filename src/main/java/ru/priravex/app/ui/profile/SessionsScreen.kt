/*
 * The signed-in user's own sessions (route "sessions", opened from the settings): one card per
 * device with its start and end, the current one marked, and a button that revokes any other
 * session still active. Loading, failure and an empty list each have their own state; the list is
 * read through ProfileViewModel's sessions members and reloaded after a revoke.
 */
package ru.priravex.app.ui.profile

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ru.priravex.app.data.model.SessionDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppScreen
import ru.priravex.app.ui.components.EmptyState
import ru.priravex.app.ui.components.ErrorState
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.util.Dates

@Composable
fun SessionsScreen(
    navController: NavController,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    LaunchedEffect(Unit) { viewModel.loadSessions() }
    LaunchedEffect(state.error, state.successMessage) {
        (state.error ?: state.successMessage)?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessages()
        }
    }
    AppScreen(title = "Мои сессии", onBack = { navController.popBackStack() }, onRefresh = viewModel::loadSessions) {
        when {
            state.sessionsError != null && state.sessions.isEmpty() ->
                ErrorState(state.sessionsError!!, onRetry = viewModel::loadSessions, modifier = Modifier.testTag(SessionsTags.ERROR))
            state.isLoadingSessions && state.sessions.isEmpty() ->
                LoadingState("Загружаем сессии…", Modifier.testTag(SessionsTags.LOADING))
            state.sessions.isEmpty() ->
                EmptyState("Сессий нет", "Здесь появятся устройства, с которых вы входили.", Modifier.testTag(SessionsTags.EMPTY))
            else -> LazyColumn(contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(state.sessions, key = { it.id }) { session -> SessionCard(session) { viewModel.revokeSession(session.id) } }
            }
        }
    }
}

/**
 * Only a session that is neither this one nor already ended offers the revoke button.
 */
@Composable
private fun SessionCard(session: SessionDto, onRevoke: () -> Unit) {
    AppCard(Modifier.fillMaxWidth().testTag(SessionsTags.CARD_PREFIX + session.id)) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(Modifier.weight(1f)) {
                Text(session.deviceName ?: session.deviceId, fontWeight = FontWeight.SemiBold)
                Text("Вход: ${Dates.formatDateTime(session.createdAt)}", style = MaterialTheme.typography.bodySmall)
                Text(
                    session.revokedAt?.let { "Завершена: ${Dates.formatDateTime(it)}" } ?: "Действует до: ${Dates.formatDateTime(session.expiresAt)}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            when {
                session.isCurrent -> Text("Это устройство", color = MaterialTheme.colorScheme.primary)
                session.revokedAt == null -> TextButton(onClick = onRevoke) { Text("Завершить") }
            }
        }
    }
}
