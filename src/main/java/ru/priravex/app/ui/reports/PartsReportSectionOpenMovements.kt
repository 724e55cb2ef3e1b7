/*
 * Adapts the view model's openMovementsList call into a no-argument function value that can be
 * passed as a click callback.
 */
package ru.priravex.app.ui.reports

/**
 * `onClick` of the parts section's movements button: opens the movements
 * list through the [ReportsViewModel].
 */
internal class PartsReportSectionOpenMovements(private val viewModel: ReportsViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openMovementsList()
    }
}
