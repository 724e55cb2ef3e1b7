/*
 * Sends an order-creation request through the repository's orders API exactly as given and returns
 * the raw API response for the caller to wrap.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderFullCreateRequest

internal class CreateOrderFullCall(
    private val repository: OrdersRepository,
    private val request: OrderFullCreateRequest
) {
    suspend operator fun invoke(): ApiResponse<OrderDto> =
        repository.ordersApi.createOrderFull(request)
}
