/*
 * Maps an index to contentType(items[index]), e.g. the content type of the employee there, so each
 * list slot resolves its content type; an index outside items throws.
 */
package ru.priravex.app.ui.messenger

class ItemContentTypeAt<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
