/*
 * Gives the key for a list index by applying the wrapped function to that index's filter.
 */
package ru.priravex.app.ui.stock

internal class FilterItemKey(
    private val key: (StockFilter) -> Any,
    private val items: List<StockFilter>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
