/*
 * Renders a fixed refresh Material icon whose color follows the current theme.
 */
package ru.priravex.app.ui.journal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun RefreshIcon() {
    // The content description gives screen readers a spoken label, since the icon shows no text.
    Icon(
        imageVector = Icons.Default.Refresh,
        contentDescription = "Обновить",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
