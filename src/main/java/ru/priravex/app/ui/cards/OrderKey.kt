/*
 * Maps an order to a lazy list key by prefixing its id with order_.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

internal object OrderKey : (OrderShortDto) -> Any {
    override fun invoke(order: OrderShortDto): Any = "order_${order.id}"
}
