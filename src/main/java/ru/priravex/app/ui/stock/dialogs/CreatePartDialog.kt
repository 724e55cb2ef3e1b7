/*
 * Shows a modal form for adding a stock part and reports the entered values through onConfirm. The
 * five fields are remembered text states, and on every recomposition the price and both quantities
 * are parsed from them, falling back to zero. The create button is enabled only while the trimmed
 * name is non-empty, and it passes trimmed, parsed values to the caller. The dialog never hides
 * itself: the caller controls whether it is shown, including after onConfirm.
 */
package ru.priravex.app.ui.stock.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField

/**
 * Модалка «Добавить запчасть».
 * Собирает наименование, артикул (опционален), цену, мин. остаток и начальное количество.
 */
@Composable
fun CreatePartDialog(
    onDismiss: () -> Unit,
    onConfirm: (name: String, article: String?, price: Double, minStock: Int, initialQty: Int) -> Unit,
) {
    // Each field keeps raw text that survives recomposition and is reset only when the dialog
    // leaves composition. The quantity fields start at "0" rather than empty.
    var name by remember { mutableStateOf("") }
    var article by remember { mutableStateOf("") }
    var priceText by remember { mutableStateOf("") }
    var minQtyText by remember { mutableStateOf("0") }
    var initialQtyText by remember { mutableStateOf("0") }

    // Parsing happens on every recomposition, so these values always match the current text. Text
    // such as "" or "1.2.3" gives 0.0, and "12.5" gives 12.5.
    val price = priceText.toDoubleOrNull() ?: 0.0
    // The quantity fields hold at most five digits, so the largest value is 99999, which fits in
    // Int. An empty field gives 0.
    val minQty = minQtyText.toIntOrNull() ?: 0
    val initialQty = initialQtyText.toIntOrNull() ?: 0
    // Имя не пустое (ввод ограничен 200 символами), цена не отрицательная
    val isValid = name.trim().length >= 1 && price >= 0.0

    // Back press and outside taps go to the same onDismiss as the cancel button.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp,
        ) {
            // The height cap is applied before verticalScroll, so content taller than 640dp
            // scrolls inside the dialog instead of growing it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 640.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                Text(
                    "Добавить запчасть",
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    style = MaterialTheme.typography.titleLarge,
                )

                // take(200) also truncates pasted text, which keeps the name within the limit
                // stated above.
                AppTextField(
                    value = name,
                    onValueChange = { name = it.take(200) },
                    label = "Наименование",
                )
                AppTextField(
                    value = article,
                    onValueChange = { article = it.take(50) },
                    label = "Артикул",
                )
                // Only digits and dots survive the filter, and the result is limited to 10
                // characters. For example, "1,5" becomes "15", and "-3" becomes "3".
                AppTextField(
                    value = priceText,
                    onValueChange = { priceText = it.filter { c -> c.isDigit() || c == '.' }.take(10) },
                    label = "Цена, ₽",
                    keyboardType = KeyboardType.Number,
                )
                // The filter removes signs and separators, so a minimum stock value cannot be
                // negative.
                AppTextField(
                    value = minQtyText,
                    onValueChange = { minQtyText = it.filter { c -> c.isDigit() }.take(5) },
                    label = "Мин. остаток",
                    keyboardType = KeyboardType.Number,
                )
                // This field follows the same digit filter and five-character limit as the minimum
                // stock field.
                AppTextField(
                    value = initialQtyText,
                    onValueChange = { initialQtyText = it.filter { c -> c.isDigit() }.take(5) },
                    label = "Начальное количество",
                    keyboardType = KeyboardType.Number,
                )

                Spacer(Modifier.size(4.dp))
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Cancel only dismisses the dialog and discards the typed values.
                    AppButton(
                        text = "Отмена",
                        onClick = onDismiss,
                        variant = AppButtonVariant.Text,
                        height = 44.dp,
                    )
                    Spacer(Modifier.size(8.dp))
                    // On create, the name is trimmed and a blank article is sent as null. The
                    // numbers are the values parsed in the current composition, so invalid text
                    // arrives as 0.
                    AppButton(
                        text = "Создать",
                        onClick = {
                            onConfirm(
                                name.trim(),
                                article.trim().ifBlank { null },
                                price,
                                minQty,
                                initialQty,
                            )
                        },
                        variant = AppButtonVariant.Filled,
                        enabled = isValid,
                        height = 44.dp,
                    )
                }
            }
        }
    }
}
