/*
 * A string callback that also ignores its argument and has no effect.
 */
package ru.priravex.app.ui.orders.detail

internal object OrderDetailScreenStringHandler2 : (String) -> Unit {
    override fun invoke(it: String) {
    }
}
