/*
 * Click action that passes the captured order's id to onOpenOrder when invoked.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

private class OpenOrderAction(
  private val onOpenOrder: (String) -> Unit,
  private val order: OrderShortDto,
) : () -> Unit {
  override fun invoke() {
    onOpenOrder(order.id)
  }
}
