/*
 * Maps a list index to its sort, then to whatever content type the wrapped function returns.
 */
package ru.priravex.app.ui.stock

internal class SortItemContentType(
    private val contentType: (StockSort) -> Any?,
    private val items: List<StockSort>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
