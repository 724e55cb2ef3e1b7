/*
 * Fetches the available masters from the orders API and returns the raw response for the caller to
 * wrap or handle.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.UserDto

private class AvailableMastersCall(private val repository: OrdersRepository) {
    suspend operator fun invoke(): ApiResponse<List<UserDto>> =
        repository.ordersApi.getAvailableMasters()
}
