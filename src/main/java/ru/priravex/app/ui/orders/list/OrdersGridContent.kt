/*
 * Fills a lazy grid with one order card per entry in the captured state, then a footer item built
 * from the same state and view model. The count, the key function and the content-type function
 * all read state.orders, so each index points to the same order in all three. The state is fixed
 * when the object is built, so a changed list needs a new instance.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

internal class OrdersGridContent(
    private val state: OrdersListUiState,
    private val onOrderClick: (String) -> Unit,
    private val viewModel: OrdersListViewModel,
) : (LazyGridScope) -> Unit {
    override fun invoke(grid: LazyGridScope) {
        grid.items(
            count = state.orders.size,
            key = ItemKeyFunction(
                key = OrderIdKey(),
                items = state.orders,
            ),
            contentType = ItemContentTypeFunction(
                contentType = OrderContentType(),
                items = state.orders,
            ),
        ) { index ->
            val order = state.orders[index]
            // Keyed on order.id, so the click action stays the same object across recompositions
            // until the card shows a different order.
            val handleClick = remember(order.id) {
                OrderClickAction(onOrderClick, order)
            }
            OrderCard(
                order = order,
                onClick = handleClick,
                modifier = Modifier.testTag("order_card_${order.id}"),
            )
        }
        // Lazy grid keys must be unique, so no order key may equal the fixed footer key.
        grid.item(key = "footer", span = OrderGridSpan(), content = LoadMoreFooterItem(state, viewModel))
    }
}
