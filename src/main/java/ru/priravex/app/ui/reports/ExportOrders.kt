/*
 * Starts an orders export, passing the caller's byte-array result and string callback through
 * unchanged.
 */
package ru.priravex.app.ui.reports

private class ExportOrders(
  private val viewModel: ReportsViewModel,
  private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
  override fun invoke() = viewModel.exportOrders(onExport)
}
