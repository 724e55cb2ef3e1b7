/*
 * Draws the order detail title from the screen state. It reads state.value inside the composable,
 * so the text recomposes when the order changes.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class OrderDetailTitleContent(
    private val state: State<OrderDetailUiState>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Order number 42 is shown as № 00042, and while order is null the fixed fallback text is
        // shown instead.
        Text(
            text = state.value.order?.let { "№ %05d".format(it.orderNumber) } ?: "Заказ",
            modifier = Modifier.testTag(OrderDetailTags.TITLE),
            color = MaterialTheme.colorScheme.onSurface
        )
    }
}
