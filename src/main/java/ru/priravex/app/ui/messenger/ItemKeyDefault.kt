/*
 * Key function that ignores its item and always returns null.
 */
package ru.priravex.app.ui.messenger

object ItemKeyDefault : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
