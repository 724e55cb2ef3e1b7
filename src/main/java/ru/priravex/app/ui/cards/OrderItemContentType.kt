/*
 * Turns a per-order content type function into one that takes an index into items, looking the
 * order up on each call.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

private class OrderItemContentType(
    private val contentType: (OrderShortDto) -> Any?,
    private val items: List<OrderShortDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
