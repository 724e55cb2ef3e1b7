/*
 * Saves the export bytes to Downloads, confirms with a toast and opens the file, and reports any
 * other failure in a long toast.
 */
package ru.priravex.app.ui.employees.detail

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.State
import java.io.File
import java.util.concurrent.CancellationException
import ru.priravex.app.ui.reports.ExportHelper

/**
 * Сохранение xlsx-выгрузки по мастеру в Загрузки и открытие сохранённого файла.
 */
internal class SaveEmployeeExportAction(
    private val context: Context,
    private val bytes: ByteArray,
    private val state: State<EmployeeDetailUiState>,
) {
    suspend operator fun invoke() {
        try {
            // Uses the first 8 characters of masterId, so 'a1b2c3d4e5f6' gives
            // employee_a1b2c3d4.xlsx; a shorter id is kept whole.
            val fileName = "employee_${uiState(state).masterId.take(8)}.xlsx"
            val file: File = ExportHelper.saveToDownloads(context, bytes, fileName)
            Toast.makeText(context, "Сохранено: ${file.name}", Toast.LENGTH_SHORT).show()
            ExportHelper.openFile(context, file)
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation propagates instead of being reported as an
            // error.
            throw e
        } catch (e: Exception) {
            Toast.makeText(context, "Ошибка: ${e.message}", Toast.LENGTH_LONG).show()
        }
    }
}
