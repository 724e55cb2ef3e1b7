/*
 * Maps each order to its id, for use as a lazy list key.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

private object OrderIdKey : (OrderShortDto) -> String {
  override fun invoke(it: OrderShortDto): String = it.id
}
