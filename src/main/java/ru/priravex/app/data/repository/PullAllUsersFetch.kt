/*
 * Wraps the user listing as a no-argument suspend function that returns the API response
 * unchanged.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.model.UserDto

internal class PullAllUsersFetch(private val repository: SyncRepository) : suspend () -> ApiResponse<List<UserDto>> {
    /**
     * Filters by the role "master" and passes true positionally as the second argument.
     */
    override suspend operator fun invoke(): ApiResponse<List<UserDto>> =
        repository.usersApi.listUsers(role = "master", true)
}
