/*
 * Fetches users from the users API in one suspend call, filtered by role "master" and is_active
 * true.
 */
package ru.priravex.app.data.repository

import ru.priravex.app.data.api.ApiResponse
import ru.priravex.app.data.api.UsersApi
import ru.priravex.app.data.model.UserDto

private class PullUsersRequest(
    private val usersApi: UsersApi,
) {
    /**
     * No limit is passed here.
     */
    suspend operator fun invoke(): ApiResponse<List<UserDto>> =
        usersApi.listUsers(role = "master", isActive = true)
}
