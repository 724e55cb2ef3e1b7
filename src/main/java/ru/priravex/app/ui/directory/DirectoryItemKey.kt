/*
 * Gets a key for an index by applying the key function to the item at that index; an index outside
 * the list throws.
 */
package ru.priravex.app.ui.directory

private class DirectoryItemKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(
        index: Int,
    ) = key(items[index])
}
