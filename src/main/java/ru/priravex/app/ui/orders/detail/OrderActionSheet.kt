/*
 * Bottom sheet listing the actions OrderActionType.available offers for the order's status, stage
 * and branch type. A tap hands the action to onAction; closing the sheet is left to the caller.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.data.model.WorkStage

/** Выбор действия мастера над заказом. */
@Composable
internal fun OrderActionSheet(
    status: OrderStatus,
    stage: WorkStage,
    isDetailing: Boolean,
    onDismiss: () -> Unit,
    onAction: (OrderActionType) -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(OrderDetailTags.ACTION_SHEET),
    ) {
        Column(modifier = Modifier.fillMaxWidth().padding(bottom = 24.dp)) {
            OrderActionType.available(status, stage, isDetailing).forEach { action ->
                Text(
                    text = "${action.emoji} ${action.label}",
                    style = MaterialTheme.typography.bodyLarge,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onAction(action) }
                        .padding(horizontal = 24.dp, vertical = 14.dp)
                        .testTag("${OrderDetailTags.ACTION_SHEET}_${action.name}"),
                )
            }
        }
    }
}
