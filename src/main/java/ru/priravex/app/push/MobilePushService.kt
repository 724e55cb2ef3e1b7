/*
 * Turns Firebase pushes for the signed-in session into system notifications that open MainActivity
 * on the target chat or supply request, and re-registers the device when Firebase issues a new
 * token. onMessageReceived is a chain of early returns: session and stored tokens, the
 * notifications setting, the Android 13+ permission, a known kind and its ids. Only then does it
 * build the channel, the launch intent and the notification.
 */
package ru.priravex.app.push

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build

import androidx.core.app.NotificationCompat

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

import dagger.hilt.android.AndroidEntryPoint

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

import ru.priravex.app.MainActivity
import ru.priravex.app.data.storage.SettingsStorage
import ru.priravex.app.data.storage.TokenStorage

@AndroidEntryPoint(FirebaseMessagingService::class)
class MobilePushService : Hilt_MobilePushService() {
    @Inject lateinit var settings: SettingsStorage
    @Inject lateinit var tokens: TokenStorage

    override fun onNewToken(token: String) {
        // runBlocking holds the callback thread for up to 10 seconds; a registration slower than
        // that is abandoned without error.
        runBlocking { withTimeoutOrNull(10_000) { PushRegistration.register(tokens, token) } }
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val session = message.data["session_id"] ?: return
        // Pushes for another session, or arriving after the tokens were cleared, are dropped.
        if (session != tokens.getSessionId() || !tokens.hasTokens()) return

        // If the setting flow does not emit within 2 seconds the result is null, treated as
        // disabled.
        val notificationsEnabled = runBlocking {
            withTimeoutOrNull(2_000) { settings.notifications.first() }
        } ?: false
        if (!notificationsEnabled) return
        // Before Android 13 posting needs no runtime permission, so the check applies only from
        // TIRAMISU on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(android.Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }

        // A missing kind counts as messenger, and any other value is ignored.
        val kind = message.data["kind"] ?: "messenger"
        if (kind !in setOf("messenger", "supply")) return
        val supply = kind == "supply"
        // Supply pushes use request_id and event_id, and messenger pushes use chat_id and
        // message_id. Without either id the push is dropped.
        val chat = (if (supply) message.data["request_id"] else message.data["chat_id"]) ?: return
        val messageId = (if (supply) message.data["event_id"] else message.data["message_id"]) ?: return
        val channelId = if (supply) "crm_supply" else "crm_messages"
        val manager = getSystemService(NotificationManager::class.java)
        // Android ignores creating a channel whose id already exists, so this can run on every
        // push.
        manager.createNotificationChannel(
            NotificationChannel(
                channelId,
                if (supply) "Снабжение CRM" else "Сообщения CRM",
                NotificationManager.IMPORTANCE_HIGH,
            ).apply { enableVibration(true) },
        )
        // Session "s1", kind "supply" and event "42" give "s1:supply:42". nameUUIDFromBytes always
        // maps the same key to the same UUID.
        val targetKey = "$session:$kind:$messageId"
        // The per-target data URI makes intents for different targets unequal, so request code 0
        // still yields separate PendingIntents. FLAG_UPDATE_CURRENT only refreshes extras when the
        // target is the same.
        val intent = Intent(this, MainActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            .putExtra("push_session", session)
            .putExtra("push_chat", chat)
            .putExtra("push_kind", kind)
            .putExtra("push_status", message.data["status"])
            .putExtra("push_order", message.data["order_id"])
            .setData(Uri.Builder().scheme("crm-push").authority(kind)
                .appendPath(UUID.nameUUIDFromBytes(targetKey.toByteArray()).toString())
                .build())
        val pending = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
        // The session may have changed while the settings were read; skip stale pushes.
        if (session != tokens.getSessionId()) return
        val fallbackTitle = "АвтоДеталь"
        val fallbackBody = if (supply) "Обновление заявки" else "Новое сообщение"
        // A missing or blank title or body falls back to the defaults above.
        val title = message.data["title"]?.takeIf { it.isNotBlank() } ?: fallbackTitle
        val body = message.data["body"]?.takeIf { it.isNotBlank() } ?: fallbackBody
        val notification = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(android.R.drawable.ic_dialog_email)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setPriority(NotificationCompat.PRIORITY_HIGH)
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setCategory(if (supply) NotificationCompat.CATEGORY_STATUS else NotificationCompat.CATEGORY_MESSAGE)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setAutoCancel(true)
            .setContentIntent(pending)
            .build()
        // The tag plus id 0 makes a repeated push for the same message replace its notification
        // instead of adding another.
        manager.notify("$channelId:${UUID.nameUUIDFromBytes(targetKey.toByteArray())}", 0, notification)
    }
}
