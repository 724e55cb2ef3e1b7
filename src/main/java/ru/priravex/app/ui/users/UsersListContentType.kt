/*
 * Gives every user the same content type, so the grid can reuse item compositions between users.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal object UsersListContentType : (UserDto) -> Any {
    override fun invoke(it: UserDto): Any = "user"
}
