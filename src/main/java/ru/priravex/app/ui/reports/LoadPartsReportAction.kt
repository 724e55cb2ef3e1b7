/*
 * Asks the view model to load the parts report on each invocation.
 */
package ru.priravex.app.ui.reports

internal class LoadPartsReportAction(
    private val model: ReportsViewModel,
) : () -> Unit {
    override fun invoke() {
        model.loadPartsReport()
    }
}
