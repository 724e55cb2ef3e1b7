/*
 * The frame shared by the income, inventory and manual write-off dialogs: a title, the part with
 * its balance, the dialog's own fields, and Cancel / confirm buttons, each under the dialog's tags.
 * Confirm only reports; the view model closes the dialog when the operation ends.
 */
package ru.priravex.app.ui.stock.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.ui.stock.PartWithStock

/** Tags of one operation dialog, in the order its *Tags object lists them. */
internal class OperationDialogTags(
    val dialog: String,
    val title: String,
    val cancel: String,
    val confirm: String,
)

@Composable
internal fun StockOperationDialog(
    tags: OperationDialogTags,
    title: String,
    confirmText: String,
    part: PartWithStock,
    confirmEnabled: Boolean,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    fields: @Composable ColumnScope.() -> Unit,
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(tags.dialog),
        containerColor = MaterialTheme.colorScheme.surface,
        title = { Text(title, modifier = Modifier.testTag(tags.title)) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                Text(
                    "${part.part.name} · на складе ${part.quantity} шт",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                fields()
            }
        },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = confirmEnabled, modifier = Modifier.testTag(tags.confirm)) {
                Text(confirmText)
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(tags.cancel)) { Text("Отмена") }
        },
    )
}

/** Whole number typed in a quantity field; anything else is null. */
internal fun quantityOf(text: String): Int? = text.trim().toIntOrNull()
