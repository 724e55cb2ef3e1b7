/*
 * Wraps an order id and a callback so that invoking it opens that order.
 */
package ru.priravex.app.ui.stock.movements

internal class OpenOrderAction(
    private val onOpenOrder: (String) -> Unit,
    private val orderId: String,
) : () -> Unit {
    override fun invoke() {
        onOpenOrder(orderId)
    }
}
