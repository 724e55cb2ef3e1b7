/*
 * Inventory of one part: the counted (actual) quantity, zero or more, which replaces the balance,
 * and the reason for the correction.
 */
package ru.priravex.app.ui.stock.dialogs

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
 * The fields use rememberSaveable keyed by the part id, so they survive rotation and reset for
 * another part.
 */
@Composable
fun InventoryDialog(
    part: PartWithStock,
    onDismiss: () -> Unit,
    onConfirm: (actualQuantity: Int, reason: String) -> Unit,
) {
    // The field starts with the current balance, so confirming untouched input records the balance
    // unchanged.
    var quantity by rememberSaveable(part.part.id) { mutableStateOf(part.quantity.toString()) }
    var reason by rememberSaveable(part.part.id) { mutableStateOf("") }
    // takeIf keeps zero, so a counted balance of 0 is accepted, where income requires more than
    // zero.
    val actual = quantityOf(quantity)?.takeIf { it >= 0 }
    // Only the quantity gates the confirm button; the reason is trimmed but may be sent empty.
    StockOperationDialog(
        tags = OperationDialogTags(
            InventoryDialogTags.DIALOG, InventoryDialogTags.TITLE, InventoryDialogTags.CANCEL_BTN, InventoryDialogTags.CONFIRM_BTN,
        ),
        title = "Инвентаризация",
        confirmText = "Провести",
        part = part,
        confirmEnabled = actual != null,
        onDismiss = onDismiss,
        onConfirm = { if (actual != null) onConfirm(actual, reason.trim()) },
    ) {
        // Only digits, at most six of them, so no minus sign can be typed and the value is at most
        // 999999.
        AppTextField(
            value = quantity,
            onValueChange = { quantity = it.filter(Char::isDigit).take(6) },
            label = "Фактический остаток, шт",
            keyboardType = KeyboardType.Number,
            modifier = Modifier.testTag(InventoryDialogTags.QUANTITY_FIELD),
        )
        // The reason is capped at 200 characters, like the income comment.
        AppTextField(
            value = reason,
            onValueChange = { reason = it.take(200) },
            label = "Причина",
            modifier = Modifier.testTag(InventoryDialogTags.REASON_FIELD),
        )
    }
}
