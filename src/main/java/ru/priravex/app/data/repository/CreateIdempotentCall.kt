/*
 * Sends an order-creation request through the repository's orders API with the given operation id
 * attached.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderFullCreateRequest

internal class CreateIdempotentCall(
    private val repository: OrdersRepository,
    private val request: OrderFullCreateRequest,
    private val operationId: String
) {
    /**
     * Only the copy carries the id, so the caller's request stays unchanged.
     */
    suspend operator fun invoke(): ApiResponse<OrderDto> =
        repository.ordersApi.createOrderFull(request.copy(operationId = operationId))
}
