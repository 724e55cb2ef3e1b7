/*
 * Forwards each edited parts end date string, unchanged, to onPartsToChange.
 */
package ru.priravex.app.ui.reports

internal class PartsToChangeHandler(
    private val model: ReportsViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        model.onPartsToChange(date)
    }
}
