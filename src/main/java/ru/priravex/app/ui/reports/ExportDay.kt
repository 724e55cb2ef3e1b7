/*
 * Starts a day export, passing the caller's byte-array result and string callback straight
 * through.
 */
package ru.priravex.app.ui.reports

private class ExportDay(
  private val viewModel: ReportsViewModel,
  private val onExport: (Result<ByteArray>, String) -> Unit,
) : () -> Unit {
  override fun invoke() = viewModel.exportDay(onExport)
}
