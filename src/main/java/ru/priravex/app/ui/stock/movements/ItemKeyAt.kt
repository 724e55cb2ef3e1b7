/*
 * Adapts a per-item key function to an index-based lookup. The index must lie within items.
 */
package ru.priravex.app.ui.stock.movements

// Resolves the lazy-list key of the item at the given index through [key].
internal class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
