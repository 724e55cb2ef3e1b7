/*
 * Click action that asks the view model to toggle works for the captured order's id.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderShortDto

private class ToggleWorksAction(
  private val viewModel: CarCardViewModel,
  private val order: OrderShortDto,
) : () -> Unit {
  override fun invoke() {
    viewModel.toggleWorks(order.id)
  }
}
