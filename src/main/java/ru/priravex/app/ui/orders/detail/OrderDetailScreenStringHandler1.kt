/*
 * A string callback whose invoke ignores its argument and does nothing.
 */
package ru.priravex.app.ui.orders.detail

internal object OrderDetailScreenStringHandler1 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
