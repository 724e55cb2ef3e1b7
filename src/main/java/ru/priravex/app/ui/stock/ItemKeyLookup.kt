/*
 * Turns a list index into the key computed for the StockFilter at that index.
 */
package ru.priravex.app.ui.stock

private class ItemKeyLookup(val key: (StockFilter) -> Any, val items: List<StockFilter>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
