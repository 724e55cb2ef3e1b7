/*
 * Forwards each edited orders start date string, unchanged, to onOrdersFromChange.
 */
package ru.priravex.app.ui.reports

internal class OrdersFromChangeHandler(
    private val model: ReportsViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        model.onOrdersFromChange(date)
    }
}
