/*
 * Maps an index to key(items[index]); an out-of-range index throws.
 */
package ru.priravex.app.ui.messenger

class ItemKeyAt(
    private val key: (Any?) -> Any?,
    private val items: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
