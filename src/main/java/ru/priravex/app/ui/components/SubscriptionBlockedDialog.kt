/*
 * Shows a modal alert with two full-width actions: a filled, rounded button that calls onOpenWeb
 * and a text button that calls onDismiss. Back presses and taps outside the dialog also go to
 * onDismiss.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

@Composable
fun SubscriptionBlockedDialog(
    onDismiss: () -> Unit,
    onOpenWeb: () -> Unit
) {
    // The dialog stays on screen as long as it is composed, so the caller must stop composing it
    // to hide it. The fixed opaque colors override the theme's container, text and title colors.
    AlertDialog(
        onDismissRequest = onDismiss,
        icon = lambda3,
        title = lambda4,
        text = lambda5,
        confirmButton = {
            Button(
                onClick = onOpenWeb,
                modifier = Modifier.fillMaxWidth(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFFFC629)
                ),
                shape = RoundedCornerShape(8.dp),
                content = lambda1,
            )
        },
        dismissButton = {
            TextButton(
                onClick = onDismiss,
                modifier = Modifier.fillMaxWidth(),
                content = lambda2,
            )
        },
        containerColor = Color(0xFF1F1F1F),
        textContentColor = Color(0xFF9CA3AF),
        titleContentColor = Color.White
    )
}
