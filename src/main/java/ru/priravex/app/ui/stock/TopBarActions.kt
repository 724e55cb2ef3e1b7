/*
 * Draws the stock screen's top-bar action icons, each shown or hidden by permission flags read
 * from the current StockUiState. Clicks either call navigation callbacks passed in by the caller
 * or go to StockViewModel through openCreate, exportStock and load. The overflow menu's open flag
 * lives in exportMenuExpanded, which the caller owns. The more button sets it to true, and every
 * menu item sets it back to false before acting, so the menu closes before an export or navigation
 * starts.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Add
import androidx.compose.material.icons.outlined.Download
import androidx.compose.material.icons.outlined.FileUpload
import androidx.compose.material.icons.outlined.History
import androidx.compose.material.icons.outlined.MoreVert
import androidx.compose.material.icons.outlined.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/**
 * Must be called in a RowScope, such as a top app bar's actions slot. The flags are read through
 * state.value during composition, so a new StockUiState recomposes these icons.
 */
@Composable
internal fun RowScope.TopBarActions(
    state: State<StockUiState>,
    viewModel: StockViewModel,
    onNavigateToMovements: () -> Unit,
    onNavigateToImport: () -> Unit,
    exportMenuExpanded: MutableState<Boolean>,
) {
    // The movements journal button uses the export permission, because no separate flag is checked
    // for it.
    if (state.value.canExport) {
        IconButton(
            onClick = onNavigateToMovements,
            modifier = Modifier.testTag("stock_movements_button"),
        ) {
            Icon(Icons.Outlined.History, contentDescription = "Журнал движений")
        }
    }
    // Admins see the add button even when canCreate is false.
    if (state.value.isAdmin || state.value.canCreate) {
        IconButton(
            onClick = { viewModel.openCreate() },
            modifier = Modifier.testTag("stock_add_button"),
        ) { Icon(Icons.Outlined.Add, contentDescription = "Добавить") }
    }
    // The overflow button appears whenever at least one menu entry can appear: the export items
    // need canExport and the import item needs isAdmin.
    if (state.value.isAdmin || state.value.canExport) {
        IconButton(
            onClick = { exportMenuExpanded.value = true },
            modifier = Modifier.testTag("stock_more_menu"),
        ) { Icon(Icons.Outlined.MoreVert, contentDescription = "Действия") }
        // The expanded flag is held outside this function, so dismissing the menu by tapping
        // outside writes false back into the caller's MutableState.
        DropdownMenu(
            expanded = exportMenuExpanded.value,
            onDismissRequest = { exportMenuExpanded.value = false },
        ) {
            if (state.value.canExport) {
                DropdownMenuItem(
                    text = { Text("Скачать остатки") },
                    onClick = {
                        exportMenuExpanded.value = false
                        viewModel.exportStock("stocks")
                    },
                    leadingIcon = { Icon(Icons.Outlined.Download, contentDescription = null) },
                )
                // This export is limited to the last 30 days through the days argument, while the
                // other two exports pass only a kind string.
                DropdownMenuItem(
                    text = { Text("Скачать движения") },
                    onClick = {
                        exportMenuExpanded.value = false
                        viewModel.exportStock("movements", days = 30)
                    },
                    leadingIcon = { Icon(Icons.Outlined.Download, contentDescription = null) },
                )
                DropdownMenuItem(
                    text = { Text("Дефицит для закупки") },
                    onClick = {
                        exportMenuExpanded.value = false
                        viewModel.exportStock("low_stock")
                    },
                    leadingIcon = { Icon(Icons.Outlined.Download, contentDescription = null) },
                )
            }
            if (state.value.isAdmin) {
                // The divider only separates import from the export items above it. For an admin
                // without canExport, import is the only entry and no divider is drawn.
                if (state.value.canExport) HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                DropdownMenuItem(
                    text = { Text("Импорт из Excel +1С") },
                    onClick = {
                        exportMenuExpanded.value = false
                        onNavigateToImport()
                    },
                    leadingIcon = { Icon(Icons.Outlined.FileUpload, contentDescription = null) },
                )
            }
        }
    }
    // Refresh is always shown, whatever the flags, and reloads through the view model.
    IconButton(onClick = viewModel::load) {
        Icon(Icons.Outlined.Refresh, contentDescription = "Обновить")
    }
}
