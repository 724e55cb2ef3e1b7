/*
 * Turns a list index into the content type computed for the StockFilter at that index.
 */
package ru.priravex.app.ui.stock

private class ItemContentTypeLookup(
    val contentType: (StockFilter) -> Any?,
    val items: List<StockFilter>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
