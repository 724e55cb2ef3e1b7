/*
 * Shows the splash screen (logo, title and spinner) while the state from SplashViewModel decides
 * what happens next. The same collected state drives two paths: a LaunchedEffect that calls the
 * navigation callbacks, and an update dialog drawn over the splash content. A mandatory update
 * cannot be dismissed. An optional one re-runs model.check() when the user declines. Either dialog
 * passes the update URL and its sha256 to UpdateChecker.startUpdate.
 */
package ru.priravex.app.ui.splash

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.R
import ru.priravex.app.util.UpdateChecker

@Composable
fun SplashScreen(
    onGoToLogin: () -> Unit,
    onGoToMain: () -> Unit,
    model: SplashViewModel = hiltViewModel()
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so state
    // changes that arrive in the background are picked up on return.
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // This scope is cancelled when SplashScreen leaves the composition, and it is handed to
    // UpdateChecker.startUpdate together with the context.
    val scope = rememberCoroutineScope()

    // Keyed on state, so the effect restarts only when a value that is not equal to the previous
    // one arrives. Each GoToLogin or GoToMain triggers its callback once, and other states do
    // nothing here.
    LaunchedEffect(state) {
        when (state) {
            is SplashState.GoToLogin -> onGoToLogin()
            is SplashState.GoToMain -> onGoToMain()
            else -> Unit
        }
    }

    // === Основной экран ===
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.ic_logo),
                contentDescription = "Логотип",
                modifier = Modifier
                    .size(140.dp)
                    .clip(CircleShape),
                contentScale = ContentScale.Crop
            )

            Text(
                text = "ВсеЗапчасти.ру",
                color = MaterialTheme.colorScheme.onBackground,
                style = MaterialTheme.typography.headlineMedium,
                fontWeight = FontWeight.Bold
            )

            CircularProgressIndicator(color = MaterialTheme.colorScheme.secondary)
        }
    }

    // The state is copied into a local because a delegated property cannot be smart-cast. This
    // lets s.version, s.url and the other fields be read. The dialog is emitted after the Box, so
    // it appears over the splash content. For an optional update, "Later" calls check() only while
    // the state is still UpdateAvailable.
    when (val s = state) {
        is SplashState.UpdateRequired -> UpdateDialog(
            title = "Требуется обновление",
            version = s.version,
            notes = s.notes,
            mandatory = true,
            onDismiss = { /* нельзя закрыть */ },
            onUpdate = { UpdateChecker.startUpdate(context, scope, s.url, s.sha256) }
        )
        is SplashState.UpdateAvailable -> UpdateDialog(
            title = "Доступно обновление",
            version = s.version,
            notes = s.notes,
            mandatory = false,
            onDismiss = { if (model.state.value is SplashState.UpdateAvailable) model.check() },
            onUpdate = { UpdateChecker.startUpdate(context, scope, s.url, s.sha256) }
        )
        else -> Unit
    }
}

/**
 * Shows the version and optional notes. The mandatory flag decides whether the dialog can be
 * closed without updating.
 */
@Composable
private fun UpdateDialog(
    title: String,
    version: String,
    notes: String?,
    mandatory: Boolean,
    onDismiss: () -> Unit,
    onUpdate: () -> Unit
) {
    // When mandatory is true, a back press or an outside tap is ignored and no dismiss button is
    // passed. That leaves "Обновить" as the only action.
    AlertDialog(
        onDismissRequest = { if (!mandatory) onDismiss() },
        confirmButton = {
            TextButton(onClick = onUpdate) { Text("Обновить") }
        },
        dismissButton = if (!mandatory) {
            { TextButton(onClick = onDismiss) { Text("Позже") } }
        } else null,
        title = { Text(title) },
        text = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.padding(vertical = 8.dp)
            ) {
                Text("Версия: $version")
                // Null, empty and whitespace-only notes are all skipped, and the check also
                // smart-casts notes to a non-null String for Text.
                if (!notes.isNullOrBlank()) {
                    Text(
                        notes,
                        modifier = Modifier.padding(top = 8.dp),
                        textAlign = TextAlign.Start,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }
        }
    )
}
