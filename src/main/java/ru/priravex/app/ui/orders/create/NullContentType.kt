/*
 * A content-type function that ignores its item and always returns null.
 */
package ru.priravex.app.ui.orders.create

object NullContentType : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
