/*
 * Fetches one page of short order records straight from the orders API, returning the raw response
 * without safeApiCall or caching.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.OrderShortDto

internal suspend fun OrdersRepository.listOrdersResult(
    status: String?,
    masterId: String?,
    carId: String?,
    skip: Int,
    limit: Int,
): ApiResponse<List<OrderShortDto>> =
    ordersApi.listOrders(status, masterId, carId, skip, limit)
