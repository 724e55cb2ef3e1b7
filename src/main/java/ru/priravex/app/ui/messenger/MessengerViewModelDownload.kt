/*
 * Streams an attachment from the api into the file at a content Uri on the IO dispatcher, then
 * shows a toast once the copy finishes.
 */
package ru.priravex.app.ui.messenger

import android.content.Context
import android.net.Uri
import android.widget.Toast
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

internal suspend fun MessengerViewModel.download(
    account: String,
    context: Context,
    attachment: ChatAttachment,
    destination: Uri
) {
    withContext(Dispatchers.IO) {
        api.attachment(account, attachment.id).use { body ->
            if (!valid()) throw IOException("Сессия изменилась")
            (context.contentResolver.openOutputStream(destination) ?: throw IOException("Не удалось открыть файл")).use { output ->
                val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                val input = body.byteStream()
                // Cancellation and valid() are checked before each chunk, so a stopped download
                // throws mid-stream and the use blocks still close both streams.
                while (true) {
                    currentCoroutineContext().ensureActive()
                    if (!valid()) throw IOException("Сессия изменилась")
                    val read = input.read(buffer)
                    // read returns -1 only at end of stream, which ends the loop.
                    if (read < 0) break
                    output.write(buffer, 0, read)
                }
            }
        }
    }
    // Back on the caller's context, the toast is skipped if valid() no longer holds.
    if (!valid()) return
    Toast.makeText(context, "Файл сохранён", Toast.LENGTH_SHORT).show()
}
