/*
 * Turns a per-item content-type function into an index lookup that returns the type of items[idx].
 */
package ru.priravex.app.ui.employees

private class ItemContentTypeAt<T>(private val items: List<T>, private val contentType: (T) -> Any?) : (Int) -> Any? {
    /** Invoke the function. */
    override fun invoke(idx: Int): Any? = contentType(items[idx])
}
