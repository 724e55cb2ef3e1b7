/*
 * Runs the view model's day export, passing it the result callback unchanged.
 */
package ru.priravex.app.ui.reports

internal class ExportDayAction(
    private val viewModel: ReportsViewModel,
    private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.exportDay(onExport)
    }
}
