/*
 * Items of the stock actions menu: the three xlsx exports and the import from Excel. Each item
 * closes the menu first, then exports through the view model or opens the import screen.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/** Export kinds as the server names them, with their menu captions. */
private val exportItems = listOf(
    "stocks" to "Скачать остатки",
    "movements" to "Скачать движения",
    "low_stock" to "Дефицит для закупки",
)

internal fun ExportMenuContent(
    onNavigateToImport: () -> Unit,
    viewModel: StockViewModel,
    expanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    exportItems.forEach { (type, caption) ->
        DropdownMenuItem(
            text = { Text(caption) },
            onClick = {
                expanded.value = false
                viewModel.exportStock(type)
            },
            leadingIcon = { Icon(Icons.Outlined.Download, contentDescription = null) },
        )
    }
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    DropdownMenuItem(
        text = { Text("Импорт из Excel +1С") },
        onClick = {
            expanded.value = false
            onNavigateToImport()
        },
        leadingIcon = { Icon(Icons.Outlined.FileUpload, contentDescription = null) },
    )
}
