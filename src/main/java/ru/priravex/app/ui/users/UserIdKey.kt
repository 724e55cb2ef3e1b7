/*
 * Gives each grid item the user's id as its stable key.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

/** Ключ элемента — id пользователя. */
internal object UserIdKey : (UserDto) -> String {
    override fun invoke(user: UserDto): String = user.id
}
