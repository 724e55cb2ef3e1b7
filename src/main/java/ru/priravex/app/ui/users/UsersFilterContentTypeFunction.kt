package ru.priravex.app.ui.users

// Default content type: all filter chips share the same (null) type
object UsersFilterDefaultContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}

/**
 * Maps an index to its filter's content type. With the default, every chip shares null.
 */
class UsersFilterContentTypeFunction(val contentType: (UsersFilter) -> Any?, val items: List<UsersFilter>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
