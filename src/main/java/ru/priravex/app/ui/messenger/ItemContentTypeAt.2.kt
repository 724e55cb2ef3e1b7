/*
 * Maps an index to contentType(items[index]), so each list slot resolves its content type.
 */
package ru.priravex.app.ui.messenger

class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
