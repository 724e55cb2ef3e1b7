/*
 * Shows a modal dialog for creating or editing a car entry with three single-line fields: number,
 * model and VIN. Each field starts from its initial argument and is capped in length as the user
 * types. Save becomes enabled only when the inputs are valid, and it passes the trimmed values to
 * onConfirm. Cancel and outside dismissal both call onDismiss.
 */
package ru.priravex.app.ui.directory

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import ru.priravex.app.R

@Composable
fun EditCarDialog(
    initialNumber: String,
    initialModel: String,
    initialVin: String,
    title: String,
    onDismiss: () -> Unit,
    onConfirm: (number: String, model: String, vin: String?) -> Unit,
) {
    // remember reads the initial values only on first composition, so later changes to
    // initialNumber and its siblings do not reset text the user has already edited.
    var number by remember { mutableStateOf(initialNumber) }
    var model by remember { mutableStateOf(initialModel) }
    var vin by remember { mutableStateOf(initialVin) }
    // This is recomputed on every recomposition from the current text. For example, " AB " trims
    // to "AB", which has length 2, so Save stays disabled.
    val isValid = number.trim().length >= 3 && model.trim().length >= 1
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            Column {
                OutlinedTextField(
                    value = number,
                    onValueChange = { number = it.take(20) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.make_number)) },
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                OutlinedTextField(
                    value = model,
                    onValueChange = { model = it.take(100) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.make_model)) },
                    singleLine = true,
                )
                Spacer(Modifier.height(8.dp))
                // VIN is optional: isValid never checks it, and a blank or whitespace-only value
                // reaches onConfirm as null.
                OutlinedTextField(
                    value = vin,
                    onValueChange = { vin = it.take(50) },
                    modifier = Modifier.fillMaxWidth(),
                    label = { Text(stringResource(R.string.make_vin)) },
                    singleLine = true,
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onConfirm(number.trim(), model.trim(), vin.trim().ifBlank { null }) },
                enabled = isValid,
            ) {
                Text(stringResource(R.string.save))
            }
        },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text(stringResource(R.string.cancel))
            }
        },
    )
}
