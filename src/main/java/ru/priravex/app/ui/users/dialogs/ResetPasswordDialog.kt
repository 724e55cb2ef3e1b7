/*
 * Shows a modal dialog for setting a new password for the named user, keeping the typed text as
 * local state and passing it to onConfirm from the content's confirm callback; onDismiss serves
 * both the dialog's dismiss request and the content.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

@Composable
fun ResetPasswordDialog(
    userName: String,
    onDismiss: () -> Unit,
    onConfirm: (String) -> Unit,
) {
    // Remembered across recompositions but starts empty each time the dialog enters composition.
    var password by remember { mutableStateOf("") }
    // Re-derived on every recomposition: a 5-character entry gives false, 6 gives true.
    val isPasswordValid = password.length >= 6

    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .testTag("reset_password_dialog"),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp,
        ) {
            // The confirm lambda reads password when invoked, so it sends the latest capped text
            // rather than the value seen at composition.
            ResetPasswordDialogContent(
                userName,
                password,
                // Input is capped at 100 characters
                { password = it.take(100) },
                onDismiss,
                { onConfirm(password) },
                isPasswordValid,
            )
        }
    }
}
