/*
 * Turns a per-order key function into one that takes an index into items.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

internal class OrderItemKey(
    private val key: (OrderShortDto) -> Any,
    private val items: List<OrderShortDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
