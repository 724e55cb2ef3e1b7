/*
 * Saves xlsx exports (reports, an employee's detail) and opens them. saveToDownloads writes the
 * bytes into the app's own Downloads folder on shared storage (no permission needed) and returns
 * the file; openFile hands that file to whatever app the user picks to view it, through the app's
 * FileProvider (res/xml/provider_paths.xml shares that folder).
 */
package ru.priravex.app.ui.reports

import android.content.Context
import android.content.Intent
import android.os.Environment
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ExportHelper {
    private const val XLSX_MIME = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

    /** Writes [bytes] as [filename] (replacing a file of that name) and returns the file. */
    suspend fun saveToDownloads(context: Context, bytes: ByteArray, filename: String): File = withContext(Dispatchers.IO) {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
            ?: error("Хранилище недоступно")
        dir.mkdirs()
        File(dir, filename).apply { writeBytes(bytes) }
    }

    /** Offers [file] to the apps that can show a spreadsheet; the chooser says so when none can. */
    fun openFile(context: Context, file: File) {
        val uri = FileProvider.getUriForFile(context, "${context.packageName}.provider", file)
        val view = Intent(Intent.ACTION_VIEW)
            .setDataAndType(uri, XLSX_MIME)
            .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(view, "Открыть ${file.name}").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
