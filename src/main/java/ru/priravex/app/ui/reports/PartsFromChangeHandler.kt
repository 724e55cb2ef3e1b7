/*
 * Forwards each edited parts start date string, unchanged, to onPartsFromChange.
 */
package ru.priravex.app.ui.reports

internal class PartsFromChangeHandler(
    private val model: ReportsViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        model.onPartsFromChange(date)
    }
}
