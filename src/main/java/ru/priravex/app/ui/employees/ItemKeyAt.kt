/*
 * Maps a list index to the key of the item at that index.
 */
package ru.priravex.app.ui.employees

private class ItemKeyAt<T>(private val key: (T) -> Any, private val items: List<T>) : (Int) -> Any {
    /** Invoke the function. */
    override fun invoke(idx: Int): Any = key(items[idx])
}
