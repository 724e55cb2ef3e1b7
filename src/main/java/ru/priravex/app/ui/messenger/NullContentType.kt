/*
 * Returns null for every value, so all items share one content type.
 */
package ru.priravex.app.ui.messenger

private object NullContentType : (Any?) -> Nothing? {
    override fun invoke(value: Any?) = null
}
