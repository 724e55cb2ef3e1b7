/*
 * Turns an index into the key of items[index]; out-of-range indexes throw.
 */
package ru.priravex.app.ui.orders.list

class ItemKeyFunction<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
