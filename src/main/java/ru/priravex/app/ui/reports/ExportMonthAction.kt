/*
 * Runs the view model's month export, passing it the result callback unchanged.
 */
package ru.priravex.app.ui.reports

internal class ExportMonthAction(
    private val viewModel: ReportsViewModel,
    private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.exportMonth(onExport)
    }
}
