/*
 * Fetches the short order list from the orders API in one suspend call, passing limit 200.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.api.OrdersApi
import ru.priravex.app.data.model.OrderShortDto

private class PullOrdersRequest(
    private val ordersApi: OrdersApi,
) {
    /**
     * Returns the API response as is, with no unwrapping here.
     */
    suspend operator fun invoke(): ApiResponse<List<OrderShortDto>> =
        ordersApi.listOrders(limit = 200)
}
