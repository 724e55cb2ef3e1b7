/*
 * Fetches one order by its id from the orders API and returns the raw response without wrapping
 * it.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.OrderDto

private class GetOrderCall(
    private val repository: OrdersRepository,
    private val id: String
) {
    suspend operator fun invoke(): ApiResponse<OrderDto> =
        repository.ordersApi.getOrder(id)
}
