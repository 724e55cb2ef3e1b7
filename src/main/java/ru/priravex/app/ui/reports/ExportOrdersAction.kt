/*
 * Runs the view model's orders export, passing it the result callback unchanged.
 */
package ru.priravex.app.ui.reports

internal class ExportOrdersAction(
    private val viewModel: ReportsViewModel,
    private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
    override fun invoke() {
        viewModel.exportOrders(onExport)
    }
}
