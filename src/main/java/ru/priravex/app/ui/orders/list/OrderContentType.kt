package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto

/**
 * Gives every order the same content type "order", so order items can reuse each other's
 * compositions.
 */
internal class OrderContentType : (OrderShortDto) -> String {
    override fun invoke(order: OrderShortDto): String = "order"
}
