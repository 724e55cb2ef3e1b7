/*
 * Saves bytes the app received (xlsx exports) as a file in the shared Downloads folder through
 * MediaStore, so the user finds it in the Files app. Before Android 10, which has no such
 * collection, or where no MediaStore provider answers, the file goes to the app's own Downloads
 * folder. Returns the new file's Uri, or null when the save failed.
 */
package ru.priravex.app.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.webkit.MimeTypeMap
import java.io.File

object FileDownloader {
    fun saveToDownloads(context: Context, filename: String, bytes: ByteArray): Uri? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) return saveToAppDownloads(context, filename, bytes)
        val resolver = context.contentResolver
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(filename.substringAfterLast('.', ""))
            ?: "application/octet-stream"
        val values = ContentValues().apply {
            put(MediaStore.Downloads.DISPLAY_NAME, filename)
            put(MediaStore.Downloads.MIME_TYPE, mime)
            put(MediaStore.Downloads.IS_PENDING, 1)
        }
        val uri = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
            ?: return saveToAppDownloads(context, filename, bytes)
        return try {
            resolver.openOutputStream(uri)?.use { it.write(bytes) } ?: error("no output stream")
            // Clearing IS_PENDING makes the finished file visible to other apps.
            resolver.update(uri, ContentValues().apply { put(MediaStore.Downloads.IS_PENDING, 0) }, null, null)
            uri
        } catch (e: Exception) {
            Log.e("FileDownloader", "Save failed: ${e.message}", e)
            resolver.delete(uri, null, null)
            null
        }
    }

    private fun saveToAppDownloads(context: Context, filename: String, bytes: ByteArray): Uri? {
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: return null
        return runCatching { Uri.fromFile(File(dir, filename).apply { writeBytes(bytes) }) }.getOrNull()
    }
}
