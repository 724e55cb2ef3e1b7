/*
 * Stand-in for AppMetricaConfig (stubs/, see AppMetrica.kt): holds the API key it was built with.
 */
package io.appmetrica.analytics

class AppMetricaConfig private constructor(val apiKey: String) {
    class Builder internal constructor(private val apiKey: String) {
        fun build() = AppMetricaConfig(apiKey)
    }

    companion object {
        @JvmStatic
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}
