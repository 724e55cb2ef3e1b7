/*
 * Quantity dialog for writing a chosen part off to the order. The title and the cancel label are
 * the shared lambdas of ComposableSingletons$WriteOffDialogKt; onConfirm gets a whole number of at
 * least 1, and a confirm with anything else shows the quantity error instead.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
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
import androidx.compose.ui.text.input.KeyboardType

/**
 * The lambda in lambda_2 of ComposableSingletons$WriteOffDialogKt fills the dialog's title slot;
 * the cast to a composable function type can't be checked at runtime, hence the suppression.
 */
@Suppress("UNCHECKED_CAST")
private val writeOffTitle = `ComposableSingletons$WriteOffDialogKt`.lambda_2 as @Composable () -> Unit

/**
 * lambda_1 becomes the cancel button's content, so it is typed with a RowScope receiver, the scope
 * TextButton runs its content in.
 */
@Suppress("UNCHECKED_CAST")
private val writeOffCancelText = `ComposableSingletons$WriteOffDialogKt`.lambda_1 as @Composable RowScope.() -> Unit

/** Списание запчасти в заказ: ввод количества. */
@Composable
internal fun WriteOffDialog(
    partName: String,
    onDismiss: () -> Unit,
    onConfirm: (quantity: Int) -> Unit,
) {
    // Kept as text, so an empty or half-typed field can be shown; the starting "1" already parses
    // as valid.
    var quantity by remember { mutableStateOf("1") }
    // Set only by a confirm without a valid quantity, and cleared by the next edit.
    var showError by remember { mutableStateOf(false) }
    // Recomputed on every recomposition: "" and "0" give null, "007" gives 7.
    val parsed = quantity.toIntOrNull()?.takeIf { it > 0 }
    // Back or a tap outside goes to onDismiss, the same as Cancel.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(WriteOffDialogTags.DIALOG),
        title = writeOffTitle,
        text = {
            Column(modifier = Modifier.fillMaxWidth()) {
                // Any edit hides the error again until the next failed confirm.
                PartQuantityField(partName, quantity, WriteOffDialogTags.QUANTITY_FIELD) { quantity = it; showError = false }
                if (showError) {
                    Text(
                        "Введите количество больше нуля",
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier.testTag(WriteOffDialogTags.ERROR_QUANTITY),
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { if (parsed != null) onConfirm(parsed) else showError = true },
                modifier = Modifier.testTag(WriteOffDialogTags.CONFIRM_BTN),
            ) { Text("СПИСАТЬ", color = if (parsed != null) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurfaceVariant) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(WriteOffDialogTags.CANCEL_BTN), content = writeOffCancelText)
        },
    )
}

/** The part's name and a digits-only quantity field, shared with ReturnDialog. */
@Composable
internal fun PartQuantityField(partName: String, quantity: String, tag: String, onChange: (String) -> Unit) {
    // These texts and the field are emitted straight into the caller's layout; in WriteOffDialog
    // that is the Column, which stacks them.
    Text(partName, color = MaterialTheme.colorScheme.onSurface)
    Text("Количество, шт.", style = MaterialTheme.typography.labelMedium)
    // Non-digits are dropped and the value is cut to 6 digits, so pasting "1a2" gives "12" and the
    // largest value, 999999, always fits an Int.
    OutlinedTextField(
        value = quantity,
        onValueChange = { value -> onChange(value.filter { it.isDigit() }.take(6)) },
        singleLine = true,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        modifier = Modifier.fillMaxWidth().testTag(tag),
    )
}
