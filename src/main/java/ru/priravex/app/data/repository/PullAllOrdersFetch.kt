/*
 * Makes the order listing request callable as a parameterless suspend function that returns the
 * raw ApiResponse.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.OrderShortDto

internal class PullAllOrdersFetch(private val repository: SyncRepository) : suspend () -> ApiResponse<List<OrderShortDto>> {
    override suspend operator fun invoke(): ApiResponse<List<OrderShortDto>> =
        repository.ordersApi.listOrders(limit = 200)
}
