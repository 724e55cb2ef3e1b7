/*
 * Sends the device's FCM token and current session id to the server, authorized by the access
 * token, so the backend can push notifications. refresh gets the token from Firebase and launches
 * register in the caller's scope. register runs on the IO dispatcher under a mutex, so calls run
 * one at a time over the shared registered pair.
 */
package ru.priravex.app.push

import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.di.NetworkModule

/**
 * Регистрация FCM-токена устройства на сервере для push-уведомлений
 * (POST /mobile-push/register).
 */
object PushRegistration {

    /**
     * Redirects are not followed, so a 3xx response counts as unsuccessful and the pair is not
     * remembered.
     */
    private val client = OkHttpClient.Builder()
        .followRedirects(false)
        .followSslRedirects(false)
        .build()

    // Уже зарегистрированная пара (sessionId:token): защита от повторной регистрации.
    private var registered: String? = null
    private val mutex = Mutex()

    suspend fun register(tokens: TokenStorage, fcm: String) {
        withContext(Dispatchers.IO) {
            mutex.withLock {
                try {
                    // Without a session or access token nothing is sent, and a later call can try
                    // again.
                    val sid = tokens.getSessionId() ?: return@withContext
                    val accessToken = tokens.getAccessToken() ?: return@withContext
                    val pair = "$sid:$fcm"
                    // Example: session "a" with token "t" gives "a:t"; a repeat with both
                    // unchanged returns here, while a new session or token sends again.
                    if (registered == pair) return@withContext

                    val body = JSONObject()
                        .put("token", fcm)
                        .put("session_id", sid)
                        .put("supports_supply", true)
                        .toString()

                    val url = NetworkModule.baseUrl().trimEnd('/') + "/mobile-push/register"
                    if (!url.startsWith("https://")) return@withContext
                    val request = Request.Builder()
                        .url(url)
                        .header("Authorization", "Bearer $accessToken")
                        .post(body.toRequestBody("application/json".toMediaType()))
                        .build()

                    // execute blocks the thread, which is why this runs on Dispatchers.IO; use
                    // closes the response.
                    client.newCall(request).execute().use { response ->
                        if (response.isSuccessful && tokens.getSessionId() == sid) {
                            // The session id was read again first, so a success for a session that
                            // changed mid-request is not remembered.
                            registered = pair
                        }
                    }
                } catch (_: Exception) {
                    // Ошибки регистрации игнорируются.
                }
            }
        }
    }

    /** Берёт актуальный FCM-токен и регистрирует его. */
    fun refresh(tokens: TokenStorage, scope: CoroutineScope) {
        // The token lookup has no failure listener, so if it fails nothing is registered.
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { fcm -> scope.launch { register(tokens, fcm) } }
    }
}
