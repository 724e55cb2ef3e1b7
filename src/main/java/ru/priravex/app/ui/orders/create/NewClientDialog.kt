/*
 * Dialog for a client that is not in the list yet: name and phone, both required. Confirming hands
 * the trimmed values to onConfirm through CreateClientAction; the caller creates the client.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp

/** Новый клиент: ФИО и телефон. */
@Composable
internal fun NewClientDialog(onDismiss: () -> Unit, onConfirm: (fullName: String, phone: String) -> Unit) {
    // Both values are remembered only while the dialog is in composition. They start empty each
    // time the caller shows the dialog again.
    val name = remember { mutableStateOf("") }
    // Phone is kept as plain text. This dialog applies no format check beyond being non-blank.
    val phone = remember { mutableStateOf("") }
    // Both fields are required. Text of only spaces counts as empty, so "   " keeps the confirm
    // button disabled.
    val isValid = name.value.isNotBlank() && phone.value.isNotBlank()
    // Tapping outside or pressing Back calls onDismiss. Hiding the dialog is left to the caller.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(CreateOrderTags.NEW_CLIENT_DIALOG),
        title = { Text("Новый клиент") },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Edits pass through NewClientDialogNameChange, which receives the name state.
                OutlinedTextField(
                    value = name.value,
                    onValueChange = NewClientDialogNameChange(name),
                    label = { Text("ФИО") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CLIENT_NAME),
                )
                // KeyboardType.Phone only picks the keyboard layout. What is stored is decided by
                // NewClientDialogPhoneChange.
                OutlinedTextField(
                    value = phone.value,
                    onValueChange = NewClientDialogPhoneChange(phone),
                    label = { Text("Телефон") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                    modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CLIENT_PHONE),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = CreateClientAction(onConfirm, name, phone),
                enabled = isValid,
                modifier = Modifier.testTag(CreateOrderTags.NEW_CLIENT_CONFIRM),
            ) { NewClientDialogSubmitText(isValid) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(CreateOrderTags.NEW_CLIENT_CANCEL)) { Text("ОТМЕНА") }
        },
    )
}
