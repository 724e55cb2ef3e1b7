/*
 * Shows a modal Material 3 confirmation dialog with a confirm button and a fixed "Отмена" cancel
 * button, both built from AppButton. Tapping outside, pressing back and pressing cancel all call
 * onDismiss. The dialog stays on screen while it is composed, so the caller must stop composing it
 * from onConfirm or onDismiss. Test tags from ConfirmDialogTags let UI tests find both buttons.
 */
package ru.priravex.app.ui.components

import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

@Composable
fun ConfirmDialog(
    title: String,
    text: String,
    confirmText: String,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    isDanger: Boolean = true,
) {
    // The theme's color scheme is read once and used for the container, title and body text
    // colors.
    val colors = MaterialTheme.colorScheme
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = { Text(text) },
        confirmButton = {
            AppButton(
                text = confirmText,
                onClick = onConfirm,
                modifier = Modifier.testTag(ConfirmDialogTags.CONFIRM),
                variant = if (isDanger) AppButtonVariant.Danger else AppButtonVariant.Filled,
                fullWidth = false,
                minimumHeightDp = 44.dp,
            )
        },
        dismissButton = {
            AppButton(
                text = "Отмена",
                onClick = onDismiss,
                modifier = Modifier.testTag(ConfirmDialogTags.CANCEL),
                variant = AppButtonVariant.Text,
                fullWidth = false,
                minimumHeightDp = 44.dp,
            )
        },
        containerColor = colors.surfaceVariant,
        titleContentColor = colors.onSurface,
        textContentColor = colors.onSurfaceVariant,
    )
}
