/*
 * Content type function that returns null, so all items share one type.
 */
package ru.priravex.app.ui.cards

private object DefaultContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
