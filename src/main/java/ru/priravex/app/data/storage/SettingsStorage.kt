/*
 * App settings the user changes on the settings and profile screens: light theme and push
 * notifications. Values live in plain SharedPreferences and are offered as flows that emit the
 * stored value first and every later change; MainActivity themes the app from isLightTheme and
 * MobilePushService reads notifications before showing a push.
 */
package ru.priravex.app.data.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

@Singleton
class SettingsStorage @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)

    private val lightTheme = MutableStateFlow(prefs.getBoolean(KEY_LIGHT_THEME, false))
    private val notificationsEnabled = MutableStateFlow(prefs.getBoolean(KEY_NOTIFICATIONS, true))

    @get:JvmName("lightThemeFlow")
    val isLightTheme: Flow<Boolean> = lightTheme.asStateFlow()

    @get:JvmName("notificationsFlow")
    val notifications: Flow<Boolean> = notificationsEnabled.asStateFlow()

    fun isLightTheme(): Flow<Boolean> = isLightTheme

    fun getNotifications(): Flow<Boolean> = notifications

    fun setLightTheme(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_LIGHT_THEME, enabled).apply()
        lightTheme.value = enabled
    }

    fun setNotifications(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_NOTIFICATIONS, enabled).apply()
        notificationsEnabled.value = enabled
    }

    private companion object {
        const val KEY_LIGHT_THEME = "light_theme"
        const val KEY_NOTIFICATIONS = "notifications"
    }
}
