/*
 * A function object that ignores its argument and always returns null.
 */
package ru.priravex.app.ui.stock

private class NullContentType() : (Any?) -> Nothing? {
    override fun invoke(p1: Any?): Nothing? = null
}
