/*
 * Uses the user id as the lazy item key, tying item state to that user.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal object UsersListItemKey : (UserDto) -> Any {
    override fun invoke(it: UserDto): Any = it.id
}
