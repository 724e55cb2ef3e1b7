/*
 * Uses the order id as the grid item key; lazy grid keys must be unique.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto

internal class OrderIdKey : (OrderShortDto) -> String {
    override fun invoke(order: OrderShortDto): String = order.id
}
