/*
 * A content-type function that returns null for every item, whatever its value.
 */
package ru.priravex.app.ui.orders.list

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
