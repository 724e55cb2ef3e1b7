/*
 * Turns a per-user key function into an index-based one; the index must lie within the held list.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

class UsersListKeyIndex(private val key: (UserDto) -> Any, private val items: List<UserDto>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
