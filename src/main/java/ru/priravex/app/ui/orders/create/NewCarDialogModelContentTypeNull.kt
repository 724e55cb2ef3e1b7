/*
 * A content-type function that returns null for any item it is given.
 */
package ru.priravex.app.ui.orders.create

private object NewCarDialogModelContentTypeNull : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? {
        return null
    }
}
