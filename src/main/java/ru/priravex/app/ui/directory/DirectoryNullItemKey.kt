/*
 * Ignores the item it is given, including null, and always returns null.
 */
package ru.priravex.app.ui.directory

// Default content type for lazy items: none.
private object DirectoryNullItemKey : (Any?) -> Any? {
    override fun invoke(
        item: Any?,
    ) = null
}
