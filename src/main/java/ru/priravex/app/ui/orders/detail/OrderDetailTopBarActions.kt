/*
 * Adds two top bar actions to the order detail screen, and both reload through viewModel.load().
 * The sync icon shows the pending count read from the screen state.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import ru.priravex.app.ui.main.SyncStatus
import ru.priravex.app.ui.main.SyncStatusIcon

@Composable
fun RowScope.OrderDetailTopBarActions(
    viewModel: OrderDetailViewModel,
    state: State<OrderDetailUiState>,
) {
    // A pendingCount of 0 selects Idle, and any other value, such as 3, selects Pending.
    SyncStatusIcon(
        status = if (state.value.pendingCount == 0) SyncStatus.Idle else SyncStatus.Pending,
        pendingCount = state.value.pendingCount,
        showCount = true,
        onClick = { viewModel.load() },
    )
    // Gives a second way to reload besides tapping the sync icon.
    IconButton(onClick = viewModel::load, content = orderDetailRefreshIcon)
}
