/*
 * Turns a per-user content type function into an index-based one over the held list.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

class UsersListContentTypeIndex(private val contentType: (UserDto) -> Any, private val items: List<UserDto>) : (Int) -> Any {
    override fun invoke(index: Int): Any = contentType(items[index])
}
