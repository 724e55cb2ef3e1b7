/*
 * Adapts a per-order key selector into the index-based form the lazy grid calls.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto

// Maps a grid index to the key of the order at that index.
class OrderItemKeyLambda(
    private val key: (OrderShortDto) -> Any,
    private val items: List<OrderShortDto>,
) : (Int) -> Any {
    /**
     * An index outside items throws, so the grid's item count must equal items.size.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
