/*
 * Supplies the journal top bar's row-scoped actions. A filter button appears only on narrow
 * layouts, and a refresh button always appears. Both buttons pass their taps straight to the view
 * model.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.ViewModule
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

private class JournalTopBarActions(
    private val isWide: Boolean,
    private val viewModel: JournalViewModel,
) : @Composable (RowScope) -> Unit {
    @Composable
    override fun invoke(rs: RowScope) {
        // The filter button is emitted only when isWide is false, so wide layouts show refresh
        // alone.
        if (!isWide) {
            // Test tags let UI tests find these buttons regardless of icon or label.
            IconButton(
                onClick = viewModel::openFilters,
                modifier = Modifier.testTag("journal_filter_button_top"),
            ) {
                Icon(Icons.Filled.ViewModule, "Фильтры")
            }
        }
        IconButton(onClick = viewModel::load, modifier = Modifier.testTag("journal_refresh")) {
            Icon(Icons.Filled.Refresh, "Обновить")
        }
    }
}
