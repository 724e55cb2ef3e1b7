/*
 * A notice strip inside a screen: an info or error icon, the text and an optional text-button
 * action (shown when both its label and onAction are given). Error notices use the error
 * container colours, others the tertiary (info) ones. The strip carries ScreenStateTags.BANNER and
 * its action ScreenStateTags.RETRY. Screens name the inputs in two ways (text or message, isError
 * or error, action, actionLabel or retryLabel, onAction or onRetry); each pair is read the same
 * way.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ErrorOutline
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun InfoBanner(
    text: String = "",
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    message: String? = null,
    error: Boolean = false,
    actionLabel: String? = null,
    retryLabel: String? = null,
    onRetry: (() -> Unit)? = null,
) {
    val asError = isError || error
    val label = action ?: actionLabel ?: retryLabel
    val run = onAction ?: onRetry
    val colors = MaterialTheme.colorScheme
    val container = if (asError) colors.errorContainer else colors.tertiaryContainer
    val onContainer = if (asError) colors.onErrorContainer else colors.onTertiaryContainer
    Row(
        modifier = modifier
            .fillMaxWidth()
            .testTag(ScreenStateTags.BANNER)
            .background(container, MaterialTheme.shapes.small)
            .padding(horizontal = 12.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (asError) Icons.Default.ErrorOutline else Icons.Default.Info,
            contentDescription = null,
            tint = onContainer,
            modifier = Modifier.size(20.dp),
        )
        Text(
            text = message ?: text,
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodySmall,
            color = onContainer,
        )
        if (label != null && run != null) {
            TextButton(onClick = run, modifier = Modifier.testTag(ScreenStateTags.RETRY)) {
                Text(label, color = onContainer)
            }
        }
    }
}
