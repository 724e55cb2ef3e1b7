/*
 * Reads the masters list from the sync repository's cache rather than from the orders API.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.model.UserDto

private class CachedMastersCall(private val repository: OrdersRepository) {
    suspend operator fun invoke(): List<UserDto> =
        repository.syncRepository.getCachedMasters()
}
