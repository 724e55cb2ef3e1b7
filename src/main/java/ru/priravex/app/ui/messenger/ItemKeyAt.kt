/*
 * Maps an index to key(items[index]), e.g. the key of the employee at that position; an
 * out-of-range index throws.
 */
package ru.priravex.app.ui.messenger

class ItemKeyAt<T, K>(
    private val key: (T) -> K,
    private val items: List<T>,
) : (Int) -> K {
    override fun invoke(index: Int): K =
        key(items[index])
}
