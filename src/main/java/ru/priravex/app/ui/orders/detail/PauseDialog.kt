/*
 * Shows a modal dialog that asks the user to pick one of four fixed reasons with radio rows, and
 * reveals a free-text comment field only when "Другое" is chosen. PauseDialog keeps the chosen
 * reason and the comment in remembered Compose state. Validity is recomputed on every
 * recomposition and enables or disables the confirm button. Confirming sends one string to
 * onConfirm: the chosen reason, or the trimmed comment for "Другое". Cancel and outside dismissal
 * both call onDismiss, and test tags on each part let UI tests find them.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

// The dialog's fixed title, placeholder and cancel label are the shared lambdas of
// ComposableSingletons$PauseDialogKt (the class the Compose compiler would
// otherwise generate for this file under the same name).
@Suppress("UNCHECKED_CAST")
private val pauseTitle = `ComposableSingletons$PauseDialogKt`.lambda_2 as @Composable () -> Unit

/**
 * Used as the comment field's placeholder and cast to a plain composable slot, just like the
 * title.
 */
@Suppress("UNCHECKED_CAST")
private val pausePlaceholder = `ComposableSingletons$PauseDialogKt`.lambda_3 as @Composable () -> Unit

/**
 * Typed with a RowScope receiver because TextButton's content slot takes a RowScope.() -> Unit.
 */
@Suppress("UNCHECKED_CAST")
private val pauseCancelText = `ComposableSingletons$PauseDialogKt`.lambda_1 as @Composable RowScope.() -> Unit

/**
 * The dialog never hides itself, because both callbacks only report the choice. The caller must
 * stop composing PauseDialog after either callback fires.
 */
@Composable
fun PauseDialog(
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit
) {
    // List order sets both the display order and the test tag index, so "Другое" gets
    // pause_dialog_reason_3. That literal is also compared in the validity check, the field
    // condition and the confirm handler, so all of them must change together.
    val reasons = listOf("Ожидание запчасти", "Клиент не отвечает", "Нужна консультация", "Другое")
    // Starting on the first reason, which is not "Другое", makes the dialog valid from the start
    // and the confirm button enabled.
    var selected by remember { mutableStateOf(reasons.first()) }
    // The comment is not cleared when another reason is picked. It is only hidden, and it comes
    // back unchanged if "Другое" is selected again.
    var comment by remember { mutableStateOf("") }
    // "Другое" requires a comment of at least 3 non-blank characters
    val isValid = selected != "Другое" || comment.trim().length >= 3
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag("pause_dialog"),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        titleContentColor = MaterialTheme.colorScheme.onSurface,
        textContentColor = MaterialTheme.colorScheme.onSurface,
        title = pauseTitle,
        text = {
            Column(Modifier.fillMaxWidth()) {
                Text("Причина: *", style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
                Spacer(Modifier.height(8.dp))
                // The index is used only to build a distinct test tag for each row.
                reasons.forEachIndexed { index, reason ->
                    val optionSelected = selected == reason
                    // The whole row is selectable, and the RadioButton repeats the same onClick. A
                    // tap on either the label or the button selects that reason.
                    Row(
                        Modifier.fillMaxWidth().selectable(selected = optionSelected, onClick = { selected = reason }).padding(vertical = 4.dp).testTag("pause_dialog_reason_$index"),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        RadioButton(selected = optionSelected, onClick = { selected = reason }, colors = RadioButtonDefaults.colors(selectedColor = MaterialTheme.colorScheme.primary, unselectedColor = MaterialTheme.colorScheme.onSurfaceVariant))
                        Text(reason, color = MaterialTheme.colorScheme.onSurface)
                    }
                }
                // The field is composed only for "Другое", so a comment typed earlier cannot
                // affect what other reasons send on confirm.
                if (selected == "Другое") {
                    Spacer(Modifier.height(8.dp))
                    // Input is cut to its first 1000 characters, so a pasted 1200-character text
                    // keeps 1000. Validity trims first, so " ab " counts as 2 characters and
                    // leaves confirm disabled.
                    OutlinedTextField(
                        value = comment,
                        onValueChange = { comment = it.take(1000) },
                        modifier = Modifier.fillMaxWidth().testTag("pause_dialog_comment"),
                        placeholder = pausePlaceholder,
                        maxLines = 4,
                        minLines = 2,
                        shape = MaterialTheme.shapes.medium,
                        colors = OutlinedTextFieldDefaults.colors(
                            focusedTextColor = MaterialTheme.colorScheme.onSurface,
                            unfocusedTextColor = MaterialTheme.colorScheme.onSurface,
                            cursorColor = MaterialTheme.colorScheme.primary,
                            focusedBorderColor = MaterialTheme.colorScheme.primary,
                            unfocusedBorderColor = MaterialTheme.colorScheme.outline,
                        )
                    )
                }
            }
        },
        confirmButton = { Box(Modifier.testTag("pause_dialog_confirm")) { TextButton(onClick = { onConfirm(if (selected == "Другое") comment.trim() else selected) }, enabled = isValid) { Text("СОХРАНИТЬ", color = if (isValid) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant) } } },
        dismissButton = { Box(Modifier.testTag("pause_dialog_cancel")) { TextButton(onClick = onDismiss, content = pauseCancelText) } }
    )
}
