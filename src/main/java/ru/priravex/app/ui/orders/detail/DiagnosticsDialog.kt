/*
 * Shows a modal dialog that collects a required diagnostics comment and passes it to the caller.
 * Typed text lives in local Compose state, is capped at 2000 characters as it is entered, and is
 * checked on every recomposition to enable or disable the save button. Saving hands the trimmed
 * text to onConfirm. Cancel, back and outside taps all go to onDismiss. Test tags on the dialog,
 * field, counter and both buttons let UI tests find each part.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// The dialog's fixed title, placeholder and cancel label are the shared lambdas of
// ComposableSingletons$DiagnosticsDialogKt (the class the Compose compiler would
// otherwise generate for this file under the same name).
@Suppress("UNCHECKED_CAST")
private val diagnosticsTitle = `ComposableSingletons$DiagnosticsDialogKt`.lambda_2 as @Composable () -> Unit

/**
 * Each unchecked cast only restates the slot type that AlertDialog or TextButton expects, so a
 * lambda of another shape would fail when the value is first read.
 */
@Suppress("UNCHECKED_CAST")
private val diagnosticsPlaceholder = `ComposableSingletons$DiagnosticsDialogKt`.lambda_3 as @Composable () -> Unit

@Suppress("UNCHECKED_CAST")
private val diagnosticsCancelText = `ComposableSingletons$DiagnosticsDialogKt`.lambda_1 as @Composable RowScope.() -> Unit

/**
 * Диалог фиксации диагностики. Комментарий обязателен (не короче 3 символов
 * после обрезки пробелов) и ограничен 2000 символами.
 */
@Composable
internal fun DiagnosticsDialog(
    onDismiss: () -> Unit,
    onConfirm: (comment: String) -> Unit,
) {
    // The text starts empty each time the dialog enters composition and persists across
    // recompositions while it stays shown.
    var comment by remember { mutableStateOf("") }
    // Validity counts characters after trimming, so "  ab  " gives 2 and stays invalid, while "
    // abc" gives 3 and is valid; an empty or all-space entry is never valid.
    val valid = comment.trim().length >= 3
    AlertDialog(
        modifier = Modifier.testTag("diagnostics_dialog"),
        onDismissRequest = onDismiss,
        title = diagnosticsTitle,
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                Text(
                    text = "Что выявлено? *",
                    style = MaterialTheme.typography.labelMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                Spacer(Modifier.height(8.dp))
                // take(2000) silently cuts longer input, so pasting 2500 characters keeps only the
                // first 2000 and the limit cannot be exceeded.
                OutlinedTextField(
                    modifier = Modifier
                        .fillMaxWidth()
                        .testTag("diagnostics_dialog_comment"),
                    value = comment,
                    onValueChange = { comment = it.take(2000) },
                    placeholder = diagnosticsPlaceholder,
                    minLines = 4,
                    maxLines = 8,
                    shape = MaterialTheme.shapes.medium,
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = MaterialTheme.colorScheme.onSurface,
                        unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                        cursorColor = MaterialTheme.colorScheme.primary,
                        focusedBorderColor = MaterialTheme.colorScheme.primary,
                        unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                    ),
                )
                Spacer(Modifier.height(4.dp))
                // The counter shows the untrimmed length, so three spaces read "3 / 2000" while
                // saving stays disabled.
                Text(
                    modifier = Modifier.testTag("diagnostics_dialog_counter"),
                    text = "${comment.length} / 2000",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        },
        confirmButton = {
            Box(modifier = Modifier.testTag("diagnostics_dialog_confirm")) {
                // onConfirm gets the trimmed text, which can be shorter than the counter shows;
                // enabled = valid blocks the click until at least 3 non-edge-space characters
                // exist.
                TextButton(
                    onClick = { onConfirm(comment.trim()) },
                    enabled = valid,
                ) {
                    // The label colour is switched by hand to match the enabled state, since it
                    // overrides the button's own disabled colouring.
                    Text(
                        "СОХРАНИТЬ",
                        color = if (valid) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        },
        dismissButton = {
            Box(modifier = Modifier.testTag("diagnostics_dialog_cancel")) {
                // Cancel reuses onDismiss, so the caller sees a button press exactly like a back
                // press or outside tap and must close the dialog itself.
                TextButton(
                    onClick = onDismiss,
                    content = diagnosticsCancelText,
                )
            }
        },
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = MaterialTheme.colorScheme.onSurface,
    )
}
