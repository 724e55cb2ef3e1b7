/*
 * Gives this installation a stable device id (a random UUID kept in plain SharedPreferences on
 * first use) and a readable device name. Both go into login, sync, order-action and stock
 * requests so the server can tie sessions and operations to the device.
 */
package ru.priravex.app.data.storage

import android.content.Context
import android.os.Build
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeviceIdProvider @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("device_prefs", Context.MODE_PRIVATE)

    @Synchronized
    fun getDeviceId(): String =
        prefs.getString(KEY_DEVICE_ID, null) ?: UUID.randomUUID().toString().also {
            prefs.edit().putString(KEY_DEVICE_ID, it).commit()
        }

    /** For example "Google Pixel 7"; the model alone when it already starts with the maker. */
    fun getDeviceName(): String {
        val maker = Build.MANUFACTURER.orEmpty()
        val model = Build.MODEL.orEmpty()
        return if (model.startsWith(maker, ignoreCase = true)) model else "$maker $model".trim()
    }

    private companion object {
        const val KEY_DEVICE_ID = "device_id"
    }
}
