/*
 * Quantity and reason dialog for returning a part from the order to stock. The title, the cancel
 * label and the reason placeholder are the shared lambdas of ComposableSingletons$ReturnDialogKt;
 * onConfirm gets a whole number of at least 1 and the trimmed reason, which may not be blank.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Dialog title, taken from ComposableSingletons$ReturnDialogKt and cast to a composable function
 * type. That cast cannot check parameter types, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
private val returnTitle = `ComposableSingletons$ReturnDialogKt`.lambda_2 as @Composable () -> Unit

/**
 * Cancel label, cast with a RowScope receiver because TextButton's content slot has that shape.
 */
@Suppress("UNCHECKED_CAST")
private val returnCancelText = `ComposableSingletons$ReturnDialogKt`.lambda_1 as @Composable RowScope.() -> Unit

/**
 * Placeholder of the reason field, cast the same way as the title.
 */
@Suppress("UNCHECKED_CAST")
private val returnReasonPlaceholder = `ComposableSingletons$ReturnDialogKt`.lambda_3 as @Composable () -> Unit

/** Возврат запчасти из заказа на склад: количество и причина. */
@Composable
internal fun ReturnDialog(
    partName: String,
    onDismiss: () -> Unit,
    onConfirm: (quantity: Int, reason: String) -> Unit,
) {
    // Quantity is held as text starting at "1". It is parsed again on every recomposition.
    var quantity by remember { mutableStateOf("1") }
    var reason by remember { mutableStateOf("") }
    var showError by remember { mutableStateOf(false) }
    // For example, "3" gives 3, while "0", "-2", "2.5" and "" all give null.
    val parsed = quantity.toIntOrNull()?.takeIf { it > 0 }
    // Only a positive whole quantity plus a non-blank reason counts as valid. The reason is
    // trimmed only when it is handed to onConfirm.
    val isValid = parsed != null && reason.isNotBlank()
    // Unlike the create-form dialogs, the confirm button is never disabled. An invalid tap shows
    // the error text instead, and only the label color is dimmed. parsed!! cannot throw there,
    // because isValid requires parsed to be non-null.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(ReturnDialogTags.DIALOG),
        title = returnTitle,
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // PartQuantityField receives the raw text and writes it back unchanged.
                PartQuantityField(partName, quantity, ReturnDialogTags.QUANTITY_FIELD) { quantity = it }
                Text("Причина возврата *", style = MaterialTheme.typography.labelMedium)
                // The reason is cut to 1000 characters, and any edit hides the error. Editing only
                // the quantity leaves the error shown.
                OutlinedTextField(
                    value = reason,
                    onValueChange = { reason = it.take(1000); showError = false },
                    placeholder = returnReasonPlaceholder,
                    minLines = 2,
                    modifier = Modifier.fillMaxWidth().testTag(ReturnDialogTags.REASON_FIELD),
                )
                // The error appears only after a confirm tap while the input was invalid.
                if (showError) {
                    Text(
                        "Укажите количество и причину возврата",
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.testTag(ReturnDialogTags.ERROR_REASON),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = {
                    if (isValid) onConfirm(parsed!!, reason.trim()) else showError = true
                },
                modifier = Modifier.testTag(ReturnDialogTags.CONFIRM_BTN),
            ) { Text("ВЕРНУТЬ", color = if (isValid) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(ReturnDialogTags.CANCEL_BTN), content = returnCancelText)
        },
    )
}
