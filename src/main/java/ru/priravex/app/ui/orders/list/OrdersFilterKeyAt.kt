/*
 * Maps an index to the key function's result for that list item.
 */
package ru.priravex.app.ui.orders.list

class OrdersFilterKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(i: Int): Any =
        key(items[i])
}
