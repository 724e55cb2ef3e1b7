/*
 * Content-type function that returns null for every item it is given.
 */
package ru.priravex.app.ui.employees

private object NullContentType : (Any?) -> Any? {
    /** Invoke the function. */
    override fun invoke(item: Any?): Any? = null
}
