/*
 * Content type function that gives every car item the same null type.
 */
package ru.priravex.app.ui.cards

private object DefaultCarContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
