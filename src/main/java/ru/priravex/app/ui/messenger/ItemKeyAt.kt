/*
 * Maps an index to the key of the employee at that position in items.
 */
package ru.priravex.app.ui.messenger

private class ItemKeyAt(
    private val key: (Employee) -> Any,
    private val items: List<Employee>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
