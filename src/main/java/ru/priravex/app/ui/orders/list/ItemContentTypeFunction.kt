/*
 * Turns an index into the content type of items[index], which may be null.
 */
package ru.priravex.app.ui.orders.list

class ItemContentTypeFunction<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
