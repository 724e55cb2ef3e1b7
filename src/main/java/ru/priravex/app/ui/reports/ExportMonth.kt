/*
 * Starts a month export, handing the caller's byte-array result and string callback to the view
 * model.
 */
package ru.priravex.app.ui.reports

private class ExportMonth(
  private val viewModel: ReportsViewModel,
  private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
  override fun invoke() = viewModel.exportMonth(onExport)
}
