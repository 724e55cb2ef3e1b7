/*
 * Forwards each edited orders end date string, unchanged, to onOrdersToChange.
 */
package ru.priravex.app.ui.reports

internal class OrdersToChangeHandler(
    private val model: ReportsViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        model.onOrdersToChange(date)
    }
}
