/*
 * Remembers the feature list the server announced in its version answer (SplashViewModel hands it
 * over), so later calls can pick the protocol the server supports. Kept in SharedPreferences, so
 * the last known list also holds before the next version check.
 */
package ru.priravex.app.data.storage

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ServerCapabilities @Inject constructor(
    @ApplicationContext context: Context,
) {
    private val prefs = context.getSharedPreferences("server_capabilities", Context.MODE_PRIVATE)

    /** A null list (the server announced none) clears what was known. */
    fun update(features: List<String>?) {
        prefs.edit().putStringSet(KEY_FEATURES, features.orEmpty().toSet()).apply()
    }

    /** The server dedupes POST orders/full by operation_id, so a create may be retried safely. */
    val idempotentOrderCreate: Boolean
        get() = prefs.getStringSet(KEY_FEATURES, emptySet()).orEmpty().contains(IDEMPOTENT_ORDER_CREATE)

    companion object {
        const val IDEMPOTENT_ORDER_CREATE = "idempotent_order_create"
        private const val KEY_FEATURES = "features"
    }
}
