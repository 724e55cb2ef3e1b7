/*
 * Push notifications: MobilePushService, created as the system creates it and injected by the
 * app's own DI component (PriravexApp from the manifest, through Hilt_MobilePushService), turns a
 * data message for the signed-in session into a notification whose tap opens MainActivity with
 * the push extras; a message for another session, one without the POST_NOTIFICATIONS grant and
 * one while notifications are switched off are dropped. The session comes from a real login
 * against stubs/server.
 */
package ru.priravex.app.push

import android.Manifest
import android.app.Application
import android.app.NotificationManager
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.priravex.app.MainActivity
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestGraph
import ru.priravex.stub.StubSeed

/**
 * Runs under the manifest's application, not TestApp, so the service is injected by the app's real
 * DI component.
 */
@RunWith(RobolectricTestRunner::class)
class MobilePushServiceTest {
    @get:Rule val stub = StubServerRule()
    private val app: Application get() = ApplicationProvider.getApplicationContext()
    private val graph by lazy { TestGraph(app) }
    /**
     * Re-read on each access from Robolectric's shadow NotificationManager, so each assertion sees
     * every notification posted so far.
     */
    private val shown get() = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
    private lateinit var session: String

    @Before
    fun signIn() = runBlocking {
        // check throws if login fails, so no test runs without a signed-in session.
        check(graph.authRepository.login("master1", "master123", true) is ApiResult.Success)
        session = graph.tokenStorage.getSessionId()!!
    }

    /**
     * create() calls onCreate as the system would, which injects the service before any message is
     * delivered.
     */
    private fun service() = Robolectric.buildService(MobilePushService::class.java).create().get()

    /**
     * Builds a data-only message: every field arrives through the data map, none as a notification
     * payload.
     */
    private fun push(vararg data: Pair<String, String>) =
        RemoteMessage.Builder("push@fcm.googleapis.com").setData(data.toMap()).build()

    private fun chatPush(session: String) =
        push("session_id" to session, "chat_id" to StubSeed.GROUP_CHAT_ID, "message_id" to "5", "title" to "Общий чат", "body" to "Привет")

    @Test
    fun pushForCurrentSessionShowsNotificationOpeningItsTarget() {
        // Granted before the first message, since without POST_NOTIFICATIONS messages are dropped,
        // as the second test shows.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val service = service()
        service.onMessageReceived(chatPush(session))
        service.onMessageReceived(
            push(
                "session_id" to session, "kind" to "supply", "request_id" to "req-1", "event_id" to "9",
                "status" to "purchased", "order_id" to "order-1",
            ),
        )

        // Maps each notification's channel to the intent its tap fires. A second notification on
        // the same channel would overwrite the first, so the key check below also proves exactly
        // two channels.
        val byChannel = shown.associate { it.channelId to shadowOf(it.contentIntent).savedIntent }
        assertEquals(setOf("crm_messages", "crm_supply"), byChannel.keys)
        val chat = byChannel.getValue("crm_messages")
        assertEquals(MainActivity::class.java.name, chat.component?.className)
        // The chat message had no "kind" field, yet the intent carries push_kind "messenger", and
        // chat_id arrives as push_chat.
        assertEquals(
            listOf(session, StubSeed.GROUP_CHAT_ID, "messenger"),
            listOf("push_session", "push_chat", "push_kind").map { chat.getStringExtra(it) },
        )
        val supply = byChannel.getValue("crm_supply")
        // For a supply message, request_id is carried in push_chat and order_id in push_order,
        // next to kind and status.
        assertEquals(
            listOf(session, "req-1", "supply", "purchased", "order-1"),
            listOf("push_session", "push_chat", "push_kind", "push_status", "push_order").map { supply.getStringExtra(it) },
        )
    }

    @Test
    fun pushIsDroppedForAnotherSessionWithoutPermissionOrWithNotificationsOff() {
        // No permission has been granted yet, so even a message for the current session shows
        // nothing.
        val service = service()
        service.onMessageReceived(chatPush(session))
        assertEquals(0, shown.size)

        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(chatPush("another-session"))
        // settings is the service's injected settings object; switching notifications off here
        // affects the next message.
        service.settings.setNotifications(false)
        service.onMessageReceived(chatPush(session))
        assertEquals(0, shown.size)

        // Switching notifications back on makes the same message show exactly one notification, so
        // the earlier drops came from the session check and the setting.
        service.settings.setNotifications(true)
        service.onMessageReceived(chatPush(session))
        assertEquals(1, shown.size)
    }
}
