/*
 * Click handler bound to one order at construction; invoking it passes that order's id to the
 * onOrderClick callback.
 */
package ru.priravex.app.ui.orders.list

import ru.priravex.app.data.model.OrderShortDto

internal class OrderClickAction(
    private val onOrderClick: (String) -> Unit,
    private val order: OrderShortDto,
) : () -> Unit {
    override fun invoke() {
        onOrderClick(order.id)
    }
}
