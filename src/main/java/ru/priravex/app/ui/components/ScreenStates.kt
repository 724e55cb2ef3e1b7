/*
 * Whole-area states of a list screen, each centred in the space it is given: LoadingState (a
 * spinner with an optional caption), MessageState (a plain or error message with an optional
 * action), EmptyState (a title, an explanation and an optional action) and ErrorState (an error
 * message with "Повторить"). Tags: ScreenStateTags.LOADING on the spinner, MESSAGE on the main text,
 * RETRY on the action button. MessageState's text and action label also come under the names
 * message and action; each pair is read the same way.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

@Composable
fun LoadingState(text: String? = null, modifier: Modifier = Modifier) {
    StateColumn(modifier) {
        CircularProgressIndicator(
            modifier = Modifier.testTag(ScreenStateTags.LOADING),
            color = MaterialTheme.colorScheme.primary,
        )
        if (text != null) {
            Text(
                text,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
                textAlign = TextAlign.Center,
            )
        }
    }
}

@Composable
fun MessageState(
    text: String = "",
    isError: Boolean = false,
    actionLabel: String? = null,
    onAction: (() -> Unit)? = null,
    message: String? = null,
    action: String? = null,
) {
    StateColumn(Modifier) {
        StateMessage(message ?: text, isError)
        StateAction(actionLabel ?: action, onAction)
    }
}

@Composable
fun EmptyState(
    title: String,
    message: String,
    modifier: Modifier = Modifier,
    actionLabel: String? = null,
    action: (() -> Unit)? = null,
) {
    StateColumn(modifier) {
        Text(
            title,
            modifier = Modifier.testTag(ScreenStateTags.MESSAGE),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onSurface,
            textAlign = TextAlign.Center,
        )
        Text(
            message,
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            textAlign = TextAlign.Center,
        )
        StateAction(actionLabel, action)
    }
}

@Composable
fun ErrorState(message: String, onRetry: () -> Unit, modifier: Modifier = Modifier) {
    StateColumn(modifier) {
        StateMessage(message, isError = true)
        StateAction("Повторить", onRetry)
    }
}

@Composable
private fun StateColumn(modifier: Modifier, content: @Composable ColumnScope.() -> Unit) {
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
private fun StateMessage(text: String, isError: Boolean) {
    Text(
        text,
        modifier = Modifier.testTag(ScreenStateTags.MESSAGE),
        color = if (isError) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurfaceVariant,
        textAlign = TextAlign.Center,
    )
}

/** The action button, shown only when both its label and callback are given. */
@Composable
private fun StateAction(label: String?, onClick: (() -> Unit)?) {
    if (label != null && onClick != null) {
        AppButton(
            text = label,
            onClick = onClick,
            modifier = Modifier.testTag(ScreenStateTags.RETRY),
            variant = AppButtonVariant.Outlined,
        )
    }
}
