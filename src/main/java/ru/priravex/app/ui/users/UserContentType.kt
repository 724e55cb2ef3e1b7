/*
 * Marks all user items as one content type for composition reuse.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal object UserContentType : (UserDto) -> String {
    override fun invoke(user: UserDto): String = "user"
}
