/*
 * Gives the key for a list index by applying the wrapped function to that index's sort.
 */
package ru.priravex.app.ui.stock

internal class SortItemKey(
    private val key: (StockSort) -> Any,
    private val items: List<StockSort>,
) : Function1<Int, Any> {
    override fun invoke(p1: Int): Any = key.invoke(items[p1])
}
