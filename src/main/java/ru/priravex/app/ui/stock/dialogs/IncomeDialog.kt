/*
 * Income (приёмка) of one part: quantity above zero, the supplier's unit price (the part's price
 * to start with; a comma is read as a point) and an optional comment.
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
 * All three fields use rememberSaveable keyed by the part id, so they survive rotation and start
 * fresh when the dialog opens for another part.
 */
@Composable
fun IncomeDialog(
    part: PartWithStock,
    onDismiss: () -> Unit,
    onConfirm: (quantity: Int, price: Double, comment: String?) -> Unit,
) {
    var quantity by rememberSaveable(part.part.id) { mutableStateOf("") }
    var price by rememberSaveable(part.part.id) {
        // The price is prefilled without trailing zeros: 1500.0 becomes "1500" and 12.50 becomes
        // "12.5". toPlainString is needed because stripTrailingZeros alone leaves 1500 as 1.5E+3.
        mutableStateOf(part.part.price.toBigDecimal().stripTrailingZeros().toPlainString())
    }
    var comment by rememberSaveable(part.part.id) { mutableStateOf("") }
    // The quantity must be above zero, so "0" gives null and keeps the confirm button disabled.
    val qty = quantityOf(quantity)?.takeIf { it > 0 }
    // A comma is accepted as the decimal point: "12,5" gives 12.5. Negative or unparsable text
    // gives null, which disables confirm and shows the field error.
    val unitPrice = price.trim().replace(',', '.').toDoubleOrNull()?.takeIf { it >= 0 }
    StockOperationDialog(
        tags = OperationDialogTags(
            IncomeDialogTags.DIALOG, IncomeDialogTags.TITLE, IncomeDialogTags.CANCEL_BTN, IncomeDialogTags.CONFIRM_BTN,
        ),
        title = "Приёмка",
        confirmText = "Оприходовать",
        part = part,
        confirmEnabled = qty != null && unitPrice != null,
        onDismiss = onDismiss,
        onConfirm = { if (qty != null && unitPrice != null) onConfirm(qty, unitPrice, comment.trim().ifBlank { null }) },
    ) {
        // The filter keeps only digits and at most six of them, so the quantity never exceeds
        // 999999 and no sign can be typed.
        AppTextField(
            value = quantity,
            onValueChange = { quantity = it.filter(Char::isDigit).take(6) },
            label = "Количество, шт",
            keyboardType = KeyboardType.Number,
            modifier = Modifier.testTag(IncomeDialogTags.QUANTITY_FIELD),
        )
        AppTextField(
            value = price,
            onValueChange = { price = it.take(12) },
            label = "Цена закупки, ₽",
            keyboardType = KeyboardType.Decimal,
            error = if (unitPrice == null) "Цена — число от 0" else null,
            modifier = Modifier.testTag(IncomeDialogTags.PRICE_FIELD),
        )
        // The comment is trimmed on confirm, and a blank one is sent as null.
        AppTextField(
            value = comment,
            onValueChange = { comment = it.take(200) },
            label = "Комментарий",
            modifier = Modifier.testTag(IncomeDialogTags.COMMENT_FIELD),
        )
    }
}
