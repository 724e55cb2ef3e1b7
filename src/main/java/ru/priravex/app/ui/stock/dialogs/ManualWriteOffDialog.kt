/*
 * Write-off of one part outside an order: a quantity from one up to the balance (more is refused
 * here, with the error under the field) and the reason, which is required.
 */
package ru.priravex.app.ui.stock.dialogs

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import ru.priravex.app.ui.components.AppTextField
import ru.priravex.app.ui.stock.PartWithStock

/**
 * Confirm is offered only for a whole quantity from one up to the part's balance together with a
 * reason that has non-space text. The reason is handed over trimmed.
 */
@Composable
fun ManualWriteOffDialog(
    part: PartWithStock,
    onDismiss: () -> Unit,
    onConfirm: (quantity: Int, reason: String) -> Unit,
) {
    // Keyed by the part id, so opening the dialog for another part starts with empty fields. The
    // same part keeps its typed text across configuration changes.
    var quantity by rememberSaveable(part.part.id) { mutableStateOf("") }
    var reason by rememberSaveable(part.part.id) { mutableStateOf("") }
    // Zero, empty or unparsable text gives null; for example "0" gives null and "007" gives 7.
    val qty = quantityOf(quantity)?.takeIf { it > 0 }
    // With a balance of 5, typing 6 sets this and shows the error line under the field. A null
    // quantity never counts as too many.
    val tooMany = qty != null && qty > part.quantity
    // The dialog's onConfirm repeats the button's condition, so the callback only ever receives a
    // positive quantity within the balance and a non-blank reason.
    StockOperationDialog(
        tags = OperationDialogTags(
            ManualWriteOffDialogTags.DIALOG, ManualWriteOffDialogTags.TITLE,
            ManualWriteOffDialogTags.CANCEL_BTN, ManualWriteOffDialogTags.CONFIRM_BTN,
        ),
        title = "Списание",
        confirmText = "Списать",
        part = part,
        confirmEnabled = qty != null && !tooMany && reason.isNotBlank(),
        onDismiss = onDismiss,
        onConfirm = { if (qty != null && !tooMany && reason.isNotBlank()) onConfirm(qty, reason.trim()) },
    ) {
        // Non-digits are dropped and the text is cut to six digits, so the parsed quantity stays
        // between 0 and 999999 and fits an Int.
        AppTextField(
            value = quantity,
            onValueChange = { quantity = it.filter(Char::isDigit).take(6) },
            label = "Количество, шт",
            keyboardType = KeyboardType.Number,
            modifier = Modifier.testTag(ManualWriteOffDialogTags.QUANTITY_FIELD),
        )
        if (tooMany) {
            Text(
                "На складе только ${part.quantity} шт",
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall,
                modifier = Modifier.testTag(ManualWriteOffDialogTags.ERROR_QUANTITY),
            )
        }
        // Capped at 200 characters; blankness is judged only when confirm is evaluated.
        AppTextField(
            value = reason,
            onValueChange = { reason = it.take(200) },
            label = "Причина",
            modifier = Modifier.testTag(ManualWriteOffDialogTags.REASON_FIELD),
        )
    }
}
