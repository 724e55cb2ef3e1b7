/*
 * Adds one order card to a lazy list for each order in the UI state. Clicking a card reports that
 * order's id, and each card gets a test tag built from its id.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

private class OrdersListContent(
    private val state: OrdersListUiState,
    private val onOrderClick: (String) -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        val orders = state.orders
        // Keys are order ids, so ids must be unique in the list; they let item state follow an
        // order when the list reorders.
        scope.items(
            count = orders.size,
            key = { index -> orders[index].id },
            contentType = { "order" },
        ) { index: Int ->
            val order = orders[index]
            OrderCard(
                order = order,
                onClick = remember(order.id) { { onOrderClick(order.id) } },
                modifier = Modifier.testTag("order_card_${order.id}"),
            )
        }
    }
}
