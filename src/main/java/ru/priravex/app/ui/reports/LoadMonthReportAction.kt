/*
 * Asks the view model to load the month report on each invocation.
 */
package ru.priravex.app.ui.reports

internal class LoadMonthReportAction(
    private val model: ReportsViewModel,
) : () -> Unit {
    override fun invoke() {
        model.loadMonthReport()
    }
}
