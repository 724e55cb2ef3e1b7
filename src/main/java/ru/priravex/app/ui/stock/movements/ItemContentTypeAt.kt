/*
 * Same as the key adapter, but for content types: it turns an index into the item and applies
 * contentType to it.
 */
package ru.priravex.app.ui.stock.movements

// Resolves the lazy-list content type of the item at the given index through [contentType].
internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
