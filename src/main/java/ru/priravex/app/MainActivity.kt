/*
 * The activity routes notification taps, keeps push registration fresh and hosts the Compose UI.
 * acceptPush turns push extras from the launch intent, or a later one from onNewIntent, into a
 * route published to PushNavigation, and always clears those extras once it gets past the presence
 * checks. While the activity is started, PushRegistration.refresh runs every 15 seconds. Each
 * later sessionEnded emission clears any pending route and all system notifications. The UI is
 * AppNavHost, themed from the stored light/dark flag, with the authorised HTTP client and the server
 * URL provided to the screens (avatars).
 */
package ru.priravex.app

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import dagger.hilt.android.AndroidEntryPoint
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import ru.priravex.app.data.storage.SettingsStorage
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.di.NetworkModule
import ru.priravex.app.push.PushNavigation
import ru.priravex.app.push.PushRegistration
import ru.priravex.app.ui.LocalServerUrl
import ru.priravex.app.ui.components.LocalAuthorizedClient
import ru.priravex.app.ui.navigation.AppNavHost
import ru.priravex.app.ui.theme.PriravexTheme
import ru.priravex.app.util.UpdateChecker
import android.app.NotificationManager

@AndroidEntryPoint
class MainActivity : Hilt_MainActivity() {

    /**
     * Injected by Hilt; acceptPush reads pushTokens, so it is called only after super.onCreate.
     */
    @Inject lateinit var settingsStorage: SettingsStorage
    @Inject lateinit var pushTokens: TokenStorage
    /** The app's authorised client (bearer token, refresh), handed to the UI for avatars. */
    @Inject lateinit var authorizedClient: OkHttpClient

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        acceptPush(intent)
        // На Android 13+ разрешение на уведомления запрашиваем только один раз.
        if (Build.VERSION.SDK_INT >= 33 &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !getPreferences(MODE_PRIVATE).getBoolean("push_permission_asked", false)
        ) {
            // The flag is saved before the request, so the dialog is never shown a second time,
            // even if the user dismisses it.
            getPreferences(MODE_PRIVATE).edit().putBoolean("push_permission_asked", true).apply()
            requestPermissions(arrayOf(Manifest.permission.POST_NOTIFICATIONS), 901)
        }
        // Пока activity запущена, периодически обновляем регистрацию устройства для пушей.
        lifecycleScope.launch {
            // When the activity stops, the loop is cancelled; on the next start it runs again from
            // refresh, so registration updates at once on return and then every 15 s.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                while (true) {
                    // The scope passed here is the repeatOnLifecycle one, so anything refresh
                    // launches on it stops when the activity stops.
                    PushRegistration.refresh(pushTokens, this)
                    delay(15000L)
                }
            }
        }
        // Сеанс закрыт: сбрасываем ожидающий переход из уведомления и убираем системные
        // уведомления прошлого аккаунта.
        // drop(1) пропускает первое значение, полученное при подписке.
        lifecycleScope.launch {
            // This collector is not tied to STARTED, so it also runs while the activity is in the
            // background, until it is destroyed.
            pushTokens.sessionEnded.drop(1).collect {
                PushNavigation.clear()
                getSystemService(NotificationManager::class.java).cancelAll()
            }
        }
        setContent {
            // With initial = false the dark theme shows until the stored value arrives.
            val isLight by settingsStorage.isLightTheme.collectAsState(initial = false)
            val context = LocalContext.current
            val scope = rememberCoroutineScope()
            PriravexTheme(darkTheme = !isLight) {
                Surface(modifier = Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.background) {
                    CompositionLocalProvider(
                        LocalAuthorizedClient provides authorizedClient,
                        LocalServerUrl provides NetworkModule.baseUrl(),
                    ) {
                        AppNavHost()
                    }
                }
            }
            // Проверка обновлений при старте.
            LaunchedEffect(Unit) {
                // The scope comes from this composition, so checks launched on it are cancelled
                // when the content is disposed.
                UpdateChecker.checkForUpdates(context = context, scope = scope)
            }
        }
    }

    // Новый intent (например, тап по уведомлению) разбираем тем же путём, что и в onCreate.
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later getIntent calls return this intent, whose extras acceptPush then
        // strips.
        setIntent(intent)
        acceptPush(intent)
    }

    private fun acceptPush(intent: Intent?) {
        intent ?: return
        // Публикуем маршрут в PushNavigation, а extras сбрасываем, чтобы этот тап не
        // обработался повторно.
        val sessionId = intent.getStringExtra("push_session") ?: return
        // If either extra is missing, the method returns and leaves all extras as they are.
        val chatId = intent.getStringExtra("push_chat") ?: return
        // Маршрут уведомления - только для того же сеанса, под которым уведомление пришло;
        // иначе extras просто затираем.
        if (sessionId != pushTokens.getSessionId() || !pushTokens.hasTokens() ||
            runCatching { UUID.fromString(chatId) }.isFailure) {
            // Example: a tap from session "A" while pushTokens.sessionId is "B" removes all five
            // extras and publishes nothing.
            intent.removeExtra("push_session")
            intent.removeExtra("push_chat")
            intent.removeExtra("push_kind")
            intent.removeExtra("push_status")
            intent.removeExtra("push_order")
            return
        }
        // Открываем только известные виды уведомлений; order_id передаём, только если это
        // корректный UUID. Неизвестный kind - ничего не открываем, extras всё равно чистим.
        val kind = intent.getStringExtra("push_kind") ?: "messenger"
        // With no push_kind the tap counts as "messenger"; a kind such as "promo" publishes
        // nothing.
        if (kind in setOf("messenger", "supply")) {
            // A malformed order id becomes null, but the chat route is still published.
            val orderId = intent.getStringExtra("push_order")?.takeIf { oid ->
                runCatching { UUID.fromString(oid) }.isSuccess
            }
            PushNavigation.publish(sessionId, chatId, kind, intent.getStringExtra("push_status"), orderId)
        }
        intent.removeExtra("push_session")
        intent.removeExtra("push_chat")
        intent.removeExtra("push_kind")
        intent.removeExtra("push_status")
        intent.removeExtra("push_order")
    }
}
