/*
 * Holds the messenger screen's state as Compose state and fills it from ChatApi calls made through
 * Retrofit. Every network result is applied only while the account and session captured at
 * construction are still current; otherwise it is dropped. realtime() keeps the chat list or the
 * open chat fresh by refreshing and then listening, again every 15 seconds. User actions run one
 * at a time under the busy flag, and text, file and group sends keep their idempotency key until a
 * send succeeds, so a retry after a failure reuses the same key.
 */
package ru.priravex.app.ui.messenger

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.HttpException
import retrofit2.Retrofit
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.push.PushNavigation

class MessengerViewModel @Inject constructor(retrofit: Retrofit, internal val tokens: TokenStorage) : ViewModel() {
    /**
     * owner and sessionId are captured once, and valid() compares them with the live token values;
     * pending and pendingChat keep the last unconfirmed text and its chat id so a retry can reuse
     * its key.
     */
    private val owner = tokens.getAccountKey(); private val sessionId = tokens.getSessionId(); internal var pending: SendText? = null; internal var pendingChat: String? = null
    /**
     * Holds chat id plus uri, the trimmed caption, and the idempotency key of the last file send
     * that has not been confirmed.
     */
    internal var mediaKey: Triple<String, String, String>? = null
    internal var groupPending: GroupInput? = null
    private val baseUrl = retrofit.baseUrl().toString(); internal val api = retrofit.create(ChatApi::class.java)
    var chats by mutableStateOf<List<Chat>>(emptyList()); private set
    var messages by mutableStateOf<List<ChatMessage>>(emptyList()); internal set
    var employees by mutableStateOf<List<Employee>>(emptyList()); private set
    var selected by mutableStateOf<Chat?>(null); internal set
    var error by mutableStateOf<String?>(null); private set
    /**
     * Each launching method sets busy before it starts a coroutine and clears it in finally, so a
     * second action is ignored while one is running.
     */
    var busy by mutableStateOf(false); private set
    var more by mutableStateOf(false); internal set
    var draft by mutableStateOf("")

    // Results are only applied while the account and session this view model was created for are still current.
    internal fun valid() = owner != null && owner == tokens.getAccountKey() && sessionId != null && sessionId == tokens.getSessionId()

    /**
     * Runs block with the captured account key and turns any failure except cancellation into a
     * user-facing message; a success clears error, but only while the session is still valid.
     */
    private suspend fun guarded(block: suspend (String) -> Unit) {
        val key = owner ?: return; if (!valid()) return
        try { block(key); if (valid()) error = null } catch (e: CancellationException) { throw e } catch (e: Exception) {
            if (valid()) error = when {
                e is HttpException && e.code() == 403 -> "Действие недоступно для вашей учётной записи"
                e is HttpException && e.code() == 413 -> "Файл слишком большой (до 20 МБ)"
                e is HttpException && e.code() in listOf(400, 415, 422) -> "Проверьте формат файла или параметры запроса"
                // An IOException whose message is exactly this text is shown to the user
                // unchanged.
                e is IOException && e.message == "Файл превышает 20 МБ" -> "Файл превышает 20 МБ"
                else -> "Не удалось выполнить запрос. Повторите."
            }
        }
    }

    suspend fun avatar(chat: Chat): Bitmap? {
        val key = owner ?: return null; if (!valid()) return null
        if (chat.avatar.isNullOrBlank()) return null
        // Decoding happens on the IO dispatcher and use closes the response body; a bitmap that
        // arrives after the session changed is discarded.
        return try { val b = withContext(Dispatchers.IO) { api.avatar(key, chat.id).use { BitmapFactory.decodeStream(it.byteStream()) } }; if (valid()) b else null }
        catch (e: CancellationException) { throw e } catch (_: Exception) { null }
    }

    /**
     * With a chat open, this merges its newest page into messages; with none open, it reloads the
     * chat list.
     */
    suspend fun refresh() = guarded { key ->
        val chat = selected
        if (chat != null) {
            val page = api.messages(key, chat.id)
            if (valid()) {
                if (selected?.id == chat.id) {
                    val floor = page.items.firstOrNull()?.id?.toLongOrNull()
                    // Keeps locally loaded messages older than the page, e.g. page ids 100..149
                    // and local ids 40..120 keep 40..99; a message with a null id counts as
                    // Long.MAX_VALUE and is dropped.
                    val older = if (floor == null) emptyList() else messages.filter { (it.id?.toLongOrNull() ?: Long.MAX_VALUE) < floor }
                    messages = (older + page.items).distinctBy { it.id }
                    // more is only taken from this page when nothing older was kept, so the paging
                    // state set by older() is not overwritten.
                    if (older.isEmpty()) more = page.more
                    // Marks the chat read up to the id of the newest message on the page.
                    page.items.lastOrNull()?.id?.toLongOrNull()?.let { api.read(key, chat.id, ReadText(it)) }
                }
            }
        } else {
            val page = api.chats(key, ChatQuery())
            if (valid() && selected == null) chats = page.items
        }
    }

    /**
     * Stops once the coroutine is cancelled or the session is no longer valid; between those
     * checks it refreshes, listens until the stream ends, and then waits 15 seconds.
     */
    suspend fun realtime() {
        if (!currentCoroutineContext().isActive || !valid()) return
        refresh()
        listenOnce()
        while (true) {
            delay(15_000)
            if (!currentCoroutineContext().isActive || !valid()) return
            refresh()
            listenOnce()
        }
    }

    private suspend fun listenOnce() {
        val access = tokens.getAccessToken() ?: return; if (!valid()) return
        try {
            // The predicate reports whether the account, the session and this access token are all
            // still current, and the callback refreshes the state; failures are swallowed so the
            // polling loop keeps going.
            MessengerRealtime.listen(baseUrl, access, RealtimeTokenCheck(this, access)) { realtimeRefresh() }
        } catch (e: CancellationException) { throw e } catch (_: Exception) {}
    }

    suspend fun openTarget(target: PushNavigation.Target) {
        // A target for another kind, another session or a stale account is consumed and dropped;
        // while busy it is left unconsumed so it can be handled later.
        if (target.kind != "messenger" || target.session != tokens.getSessionId() || !valid()) { PushNavigation.consume(target); return }; if (busy) return
        var missing = false
        guarded { key ->
            val page = api.chats(key, ChatQuery())
            // Rechecks after the request that the target has not been consumed or replaced and
            // that no action started in the meantime.
            if (valid() && target.session == tokens.getSessionId() && PushNavigation.target.value == target && !busy) {
                chats = page.items
                val chat = chats.firstOrNull { it.id == target.chat }
                if (chat != null) { if (selected?.id != chat.id) { close(); open(chat) }; PushNavigation.consume(target) } else { missing = true; PushNavigation.consume(target) }
            }
        }
        // Set after guarded returns, because a successful guarded run clears error.
        if (missing) error = "Чат недоступен или был удалён"
    }

    fun sendFile(context: Context, uri: Uri) {
        val chat = selected ?: return; if (busy) return
        // The key is reused only for the same chat, uri and caption, so changing any of them
        // starts a fresh send.
        val op = "${chat.id}:$uri"; val body = draft.trim(); mediaKey = mediaKey?.takeIf { it.first == op && it.second == body } ?: Triple(op, body, UUID.randomUUID().toString()); val key = mediaKey!!.third; busy = true
        viewModelScope.launch { try { guarded { account -> sendFileBody(account, chat, key, body, context, uri) } } finally { busy = false } }
    }

    suspend fun image(attachment: ChatAttachment): Bitmap? {
        val key = owner ?: return null; if (!valid() || !attachment.mime.startsWith("image/")) return null
        return try {
            val b = withContext(Dispatchers.IO) { api.attachment(key, attachment.id).use { body ->
                val data = body.bytes(); val opts = BitmapFactory.Options().apply { inJustDecodeBounds = true }; BitmapFactory.decodeByteArray(data, 0, data.size, opts)
                // Halves resolution until the longer side is at most 960, e.g. 4000x3000 takes
                // sample 8 and decodes to 500x375.
                var sample = 1; while (maxOf(opts.outWidth, opts.outHeight) / sample > 960) sample *= 2
                BitmapFactory.Options().apply { inSampleSize = sample }.let { BitmapFactory.decodeByteArray(data, 0, data.size, it) }
            } }; if (valid()) b else null
        } catch (e: CancellationException) { throw e } catch (_: Exception) { null }
    }

    fun download(context: Context, attachment: ChatAttachment, destination: Uri) {
        if (busy || !valid()) return; busy = true
        // If the content resolver gives no output stream, an IOException makes guarded report the
        // generic error.
        viewModelScope.launch { try { guarded { key -> download(key, context, attachment, destination) } } finally { busy = false } }
    }

    fun createGroup(title: String, members: List<String>) {
        if (busy || title.isBlank() || members.isEmpty()) return
        // Members are sorted so that the same set given in a different order reuses the pending
        // key.
        val clean = title.trim(); val sorted = members.sorted(); groupPending = groupPending?.takeIf { it.title == clean && it.members == sorted } ?: GroupInput(UUID.randomUUID().toString(), clean, sorted); val op = groupPending!!; busy = true
        viewModelScope.launch { try { guarded { key -> createGroup(key, op, clean) } } finally { busy = false } }
    }

    /**
     * Opening is refused while a text send is still unconfirmed; close() clears it.
     */
    fun open(chat: Chat) { if (busy || pending != null) return; selected = chat; messages = emptyList(); more = false; draft = "" }

    fun close() { if (busy) return; selected = null; messages = emptyList(); draft = ""; pending = null; pendingChat = null }

    fun older() {
        val chat = selected ?: return; val before = messages.firstOrNull()?.id?.toLongOrNull() ?: return; if (busy) return; busy = true
        // The older page is prepended by older(account, chat, before) while this chat stays open.
        viewModelScope.launch { try { guarded { key -> older(key, chat, before) } } finally { busy = false } }
    }

    fun send() {
        val chat = selected ?: return
        // A retry of the same trimmed text in the same chat reuses the pending SendText and its
        // key.
        if (busy || draft.isBlank()) return; val text = draft.trim(); pending = pending?.takeIf { old -> old.body == text && pendingChat == chat.id } ?: SendText(UUID.randomUUID().toString(), text); pendingChat = chat.id; val request = pending!!; busy = true
        // send(account, chat, text) appends the reply and clears the draft and the pending send
        // while this chat stays open; on failure the pending send keeps its key for a retry.
        viewModelScope.launch { try { guarded { key -> send(key, chat, request) } } finally { busy = false } }
    }

    suspend fun search(query: String) = guarded { key -> val page = api.employees(key, query); if (valid()) employees = page.items }

    fun direct(employee: Employee) {
        if (busy) return; busy = true
        // direct(account, employee) opens the returned chat at once, titled with the employee's name.
        viewModelScope.launch { try { guarded { key -> direct(key, employee) } } finally { busy = false } }
    }
}
