/*
 * Holds the messenger's event stream open: GET /messenger/api/events on the base URL's host with
 * the access token, read as server-sent events. Each event (its lines up to a blank line) calls
 * onEvent while isValid() still holds; comment lines such as ": ping" are skipped. listen returns
 * when the server ends the stream (it does so when the token expires) or isValid() fails, throws
 * on a refused request or a broken connection, and closes the connection when its coroutine is
 * cancelled.
 */
package ru.priravex.app.ui.messenger

import java.io.IOException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request

object MessengerRealtime {
    // The server pings every 15 s, so a silent minute means the connection is gone.
    private val client = OkHttpClient.Builder().readTimeout(60, TimeUnit.SECONDS).build()

    suspend fun listen(baseUrl: String, accessToken: String, isValid: () -> Boolean, onEvent: suspend () -> Unit): Unit = coroutineScope {
        val request = Request.Builder()
            .url(baseUrl.toHttpUrl().resolve("/messenger/api/events")!!)
            .header("Authorization", "Bearer $accessToken")
            .header("Accept", "text/event-stream")
            .build()
        val call = client.newCall(request)
        // Cancelling the caller cancels this watcher, which aborts the blocking read below.
        val watcher = launch { try { awaitCancellation() } finally { call.cancel() } }
        try {
            val response = runInterruptible(Dispatchers.IO) { call.execute() }
            response.use {
                if (!it.isSuccessful) throw IOException("Поток событий недоступен: HTTP ${it.code}")
                val source = it.body!!.source()
                var fields = false
                while (isValid()) {
                    val line = runInterruptible(Dispatchers.IO) { source.readUtf8Line() } ?: break
                    when {
                        line.isEmpty() -> { if (fields && isValid()) onEvent(); fields = false }
                        !line.startsWith(":") -> fields = true
                    }
                }
            }
        } finally {
            watcher.cancel()
        }
    }
}
