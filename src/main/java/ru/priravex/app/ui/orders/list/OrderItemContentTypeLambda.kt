/*
 * Adapts a per-order content type selector into the index-based form the lazy grid calls.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto

// Maps a grid index to the content type of the order at that index.
class OrderItemContentTypeLambda(
    private val contentType: (OrderShortDto) -> Any?,
    private val items: List<OrderShortDto>,
) : (Int) -> Any? {
    /**
     * The result may be null; the lookup throws when the index is outside items.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
