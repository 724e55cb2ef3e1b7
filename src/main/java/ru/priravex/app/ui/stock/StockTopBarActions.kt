/*
 * Draws the top-bar actions for the stock screen. Admins get an add button, a menu button and an
 * export dropdown, and every user gets a refresh button. The menu's open flag lives in
 * exportMenuExpandedDelegate. The toggle, the dismiss handler and the menu content all read or
 * write that flag, so they must share the same MutableState.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class StockTopBarActions(
    private val viewModel: StockViewModel,
    private val stateDelegate: State<StockUiState>,
    private val exportMenuExpandedDelegate: MutableState<Boolean>,
    private val onNavigateToImport: () -> Unit,
) {
    @Composable
    operator fun invoke(topAppBar: RowScope) {
        val state = stateDelegate.value
        // For non-admins, the add button, menu button and dropdown are never composed, so only
        // refresh appears.
        if (state.isAdmin) {
            IconButton(
                onClick = StockAddAction(viewModel),
                modifier = Modifier.testTag("stock_add_button"),
            ) { Icon(Icons.Default.Add, contentDescription = "Добавить") }
            IconButton(
                onClick = remember { ExportMenuToggle(exportMenuExpandedDelegate) },
                modifier = Modifier.testTag("stock_more_menu"),
            ) { Icon(Icons.Default.MoreVert, contentDescription = "Действия") }
            // Reading the flag here recomposes the bar when the toggle or dismiss handler flips
            // it, which opens or closes the dropdown.
            val exportMenuExpanded = exportMenuExpandedDelegate.value
            DropdownMenu(
                expanded = exportMenuExpanded,
                onDismissRequest = remember { ExportMenuDismiss(exportMenuExpandedDelegate) },
                content = ExportMenuContent(onNavigateToImport, viewModel, exportMenuExpandedDelegate)
            )
        }
        IconButton(
            onClick = StockRefreshAction(viewModel),
        ) { Icon(Icons.Default.Refresh, contentDescription = "Обновить") }
    }
}
