/*
 * Maps a list index to its filter, then to whatever content type the wrapped function returns.
 */
package ru.priravex.app.ui.stock

internal class FilterItemContentType(
    private val contentType: (StockFilter) -> Any?,
    private val items: List<StockFilter>,
) : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = contentType.invoke(items[p1])
}
