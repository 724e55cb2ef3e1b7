/*
 * Renders a fixed filter-list Material icon whose color follows the current theme.
 */
package ru.priravex.app.ui.journal

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable

@Composable
fun FilterIcon() {
    // Screen readers announce the content description, and the onSurface tint keeps the icon
    // visible against the theme's surface color.
    Icon(
        imageVector = Icons.Default.FilterList,
        contentDescription = "Фильтры",
        tint = MaterialTheme.colorScheme.onSurface,
    )
}
