/*
 * Shows a two-step dialog for editing a stock part's name, article, price and minimum quantity.
 * The typed text is kept in saveable state keyed by the part id. On every recomposition that text
 * is wrapped in PartEdit, and the result of changes(part) both enables Save and fills the
 * confirmation summary. Save only switches to the summary, while Confirm hands that same
 * PartUpdateRequest to onSave. The caller supplies isSaving and error, and while isSaving is true,
 * outside dismissal and both buttons are blocked.
 */
package ru.priravex.app.ui.stock.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.model.PartUpdateRequest
import ru.priravex.app.ui.components.AppTextField

@Composable
fun EditPartDialog(
    part: PartDto,
    isSaving: Boolean,
    error: String?,
    onDismiss: () -> Unit,
    onSave: (update: PartUpdateRequest) -> Unit,
) {
    // Keying on part.id resets all fields when a different part is passed in, while the values
    // still survive configuration changes.
    var name by rememberSaveable(part.id) { mutableStateOf(part.name) }
    var article by rememberSaveable(part.id) { mutableStateOf(part.article.orEmpty()) }
    // The price is turned into plain text without trailing zeros or exponent form, so 100.0
    // becomes "100" rather than "1E+2", and 1500.50 becomes "1500.5".
    var price by rememberSaveable(part.id) {
        mutableStateOf(
            part.price.toBigDecimal().stripTrailingZeros().toPlainString()
        )
    }
    var min by rememberSaveable(part.id) { mutableStateOf(part.minQuantity.toString()) }
    // Second step: the dialog shows a summary of changes before saving
    var confirming by rememberSaveable(part.id) { mutableStateOf(false) }

    // This is rebuilt from the current field text on each recomposition, so validation errors and
    // the Save button follow every keystroke.
    val edit = PartEdit(name, article, price, min)
    val update = edit.changes(part)

    AlertDialog(
        onDismissRequest = { if (!isSaving) onDismiss() },
        containerColor = MaterialTheme.colorScheme.surface,
        title = { Text(if (confirming) "Сохранить изменения?" else "Изменить позицию") },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The summary appears only when confirming and a non-null update exist; any other
                // case shows the editable fields.
                if (confirming && update != null) {
                    update.name?.let { Text("Название: ${part.name} → $it") }
                    // When the part has no article, the old value is shown as a dash.
                    update.article?.let { Text("Артикул: ${part.article ?: "—"} → $it") }
                    // The old price is printed as stored on the part, not in the stripped form
                    // used for the field.
                    update.price?.let { Text("Цена: ${part.price} → $it ₽") }
                    update.minQuantity?.let { Text("Минимальный остаток: ${part.minQuantity} → $it") }
                } else {
                    AppTextField(
                        value = name,
                        onValueChange = { name = it },
                        label = "Название",
                        error = edit.nameError,
                        modifier = Modifier.testTag("edit_part_name"),
                    )
                    // Unlike the other fields, the article error check is given the original part.
                    AppTextField(
                        value = article,
                        onValueChange = { article = it },
                        label = "Артикул",
                        error = edit.articleError(part),
                        modifier = Modifier.testTag("edit_part_article"),
                    )
                    AppTextField(
                        value = price,
                        onValueChange = { price = it },
                        label = "Цена, ₽",
                        keyboardType = KeyboardType.Decimal,
                        error = edit.priceError,
                        modifier = Modifier.testTag("edit_part_price"),
                    )
                    AppTextField(
                        value = min,
                        onValueChange = { min = it },
                        label = "Минимальный остаток",
                        keyboardType = KeyboardType.Number,
                        error = edit.minError,
                        modifier = Modifier.testTag("edit_part_min"),
                    )
                }
                // The error passed in by the caller is shown under both the fields and the
                // summary.
                error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
            }
        },
        confirmButton = {
            if (confirming && update != null) {
                // The button is disabled while saving, so repeated taps cannot call onSave again
                // until the caller clears isSaving.
                TextButton(
                    onClick = { onSave(update) },
                    enabled = !isSaving,
                    modifier = Modifier.testTag("edit_part_confirm"),
                ) { Text(if (isSaving) "Сохранение…" else "Подтвердить") }
            } else {
                // This step sends nothing; it only switches to the summary, and it stays disabled
                // while update is null.
                TextButton(
                    onClick = { confirming = true },
                    enabled = update != null,
                    modifier = Modifier.testTag("edit_part_save"),
                ) { Text("Сохранить") }
            }
        },
        dismissButton = {
            TextButton(onClick = { if (confirming) confirming = false else onDismiss() }, enabled = !isSaving) {
                // Back returns to the fields with the typed values kept, because confirming is the
                // only state it changes.
                Text(if (confirming) "Назад" else "Отмена")
            }
        },
    )
}
