/*
 * Stand-in for the AppMetrica analytics SDK (stubs/, named in the README): the real library
 * refuses the code's placeholder API key at start. Only the members the app calls; activate
 * keeps the config, and each event is written to the log under the tag "AppMetrica" instead of
 * being sent anywhere.
 */
package io.appmetrica.analytics

import android.content.Context
import android.util.Log

object AppMetrica {
    private var config: AppMetricaConfig? = null

    @JvmStatic
    fun activate(context: Context, config: AppMetricaConfig) {
        this.config = config
        Log.i("AppMetrica", "activated")
    }

    @JvmStatic
    fun reportEvent(eventName: String) = reportEvent(eventName, emptyMap())

    @JvmStatic
    fun reportEvent(eventName: String, attributes: Map<String, Any?>) {
        if (config == null) return
        Log.i("AppMetrica", if (attributes.isEmpty()) eventName else "$eventName $attributes")
    }
}
