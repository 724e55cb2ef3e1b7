/*
 * Builds the app bar title text from the order number held in the screen state, with a fixed
 * fallback when no number is available.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

/** Заголовок AppBar — «№ заказа». */
@Composable
fun OrderDetailTitle(state: State<OrderDetailUiState>) {
    val s = state.value
    // Pads the number to five digits, so 42 becomes "№ 00042". If the order or its number is null,
    // the title is "Заказ".
    val title = s.order?.orderNumber?.let { "№ ${"%05d".format(it)}" } ?: "Заказ"
    Text(
        text = title,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.testTag(OrderDetailTags.TITLE),
    )
}
