/*
 * Maps a list index to the key computed for that filter.
 */
package ru.priravex.app.ui.users

class UsersFilterKeyFunction(val key: (UsersFilter) -> Any, val items: List<UsersFilter>) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
