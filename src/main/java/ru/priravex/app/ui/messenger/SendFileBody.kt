/*
 * Uploads a file to a chat: the Uri becomes a multipart part off the main thread, its size is
 * checked, and it is sent with a text key and caption. The returned message is then merged into
 * the list.
 */
package ru.priravex.app.ui.messenger

import android.content.Context
import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import ru.priravex.app.data.util.UriToMultipart

internal suspend fun MessengerViewModel.sendFileBody(
    account: String, chat: Chat, key: String, caption: String,
    context: Context, uri: Uri,
) {
    val part = withContext(Dispatchers.IO) { UriToMultipart.fromUri(context, uri, "files") }
    // Не больше 20 МБ на файл
    require(part.body.contentLength() <= 20L * 1024 * 1024)
    if (!valid()) return
    val msg = api.media(
        account, chat.id,
        key.toRequestBody("text/plain".toMediaType()), caption.toRequestBody("text/plain".toMediaType()), part,
    )
    // The reply is discarded if valid() fails or another chat is now selected.
    if (!valid() || selected?.id != chat.id) return
    // distinctBy keeps the first entry per id, so a message already in the list wins over msg.
    messages = (messages + msg).distinctBy { it.id }; draft = ""; mediaKey = null; pending = null; pendingChat = null
}
