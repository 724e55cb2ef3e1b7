/*
 * A string callback that ignores its argument and does nothing.
 */
package ru.priravex.app.ui.dashboard

private object DashboardScreenStringCallback : (String) -> Unit {
    override fun invoke(it: String) = Unit
}
