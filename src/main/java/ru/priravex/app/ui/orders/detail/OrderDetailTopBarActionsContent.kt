/*
 * Renders the top bar's trailing actions in a RowScope: first a sync status icon built from the
 * pending count, then a refresh button. The icon's callback and the refresh button both end up
 * calling viewModel.load().
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import ru.priravex.app.ui.main.SyncStatus
import ru.priravex.app.ui.main.SyncStatusIcon

internal class OrderDetailTopBarActionsContent(
    private val viewModel: OrderDetailViewModel,
    private val state: State<OrderDetailUiState>,
) {
    // Invoked directly as OrderDetailTopBarActionsContent(...)(this) from a RowScope lambda: the
    // Compose compiler gives a class implementing a composable function type no working Function
    // bridge.
    @Composable
    operator fun invoke(rowScope: RowScope) {
        // A pending count of zero shows Idle and any other count shows Pending. For example, 3
        // pending gives Pending, with the number 3 passed alongside it.
        SyncStatusIcon(
            if (state.value.pendingCount == 0) SyncStatus.Idle else SyncStatus.Pending,
            state.value.pendingCount,
            true,
            LoadOrderAction(viewModel)
        )
        IconButton(onClick = ReloadOrderAction(viewModel)) {
            Icon(Icons.Default.Refresh, contentDescription = "Обновить")
        }
    }
}
