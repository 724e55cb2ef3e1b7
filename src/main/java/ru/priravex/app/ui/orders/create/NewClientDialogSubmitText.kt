/*
 * Draws the dialog's confirm label in the primary colour when isValid holds and in
 * onSurfaceVariant otherwise; it changes only the colour, not whether the label can be clicked.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
internal fun RowScope.NewClientDialogSubmitText(isValid: Boolean) {
    Text(
        "СОЗДАТЬ",
        color = if (isValid) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
    )
}
