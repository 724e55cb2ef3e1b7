/*
 * Holds the loading flag, loaded order and error for one order.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.OrderDto

data class OrderWorks(
    val isLoading: Boolean = false,
    val order: OrderDto? = null,
    val error: String? = null,
)
