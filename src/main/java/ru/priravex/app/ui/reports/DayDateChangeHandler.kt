/*
 * Forwards each edited day date string, unchanged, to the view model's onDayDateChange.
 */
package ru.priravex.app.ui.reports

internal class DayDateChangeHandler(
    private val model: ReportsViewModel,
) : (String) -> Unit {
    override fun invoke(date: String) {
        model.onDayDateChange(date)
    }
}
