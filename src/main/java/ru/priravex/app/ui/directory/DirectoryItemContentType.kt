/*
 * Index-based content type lookup that reads the item at the index and returns whatever the
 * content type function gives, null included.
 */
package ru.priravex.app.ui.directory

private class DirectoryItemContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ) = contentType(items[index])
}
