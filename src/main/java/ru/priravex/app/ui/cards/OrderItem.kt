/*
 * Draws the order at a list index as an order card, and a click passes that order's id to
 * onOpenOrder.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.ui.orders.list.OrderCard

internal class OrderItem(
    private val items: List<OrderShortDto>,
    private val onOpenOrder: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val order = items[index]
        // The test tag embeds the order id so UI tests can find one order's card, for example
        // client_card_order_42 for id 42.
        OrderCard(
            order = order,
            onClick = { onOpenOrder(order.id) },
            modifier = Modifier.testTag("client_card_order_${order.id}"),
        )
    }
}
