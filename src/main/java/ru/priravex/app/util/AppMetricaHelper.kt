/*
 * Thin wrappers that send analytics events through the AppMetrica SDK. Each wrapper uses a fixed
 * event name and, where it has details, a parameter map.
 */
package ru.priravex.app.util

import io.appmetrica.analytics.AppMetrica

/**
 * Хелпер для отправки событий в AppMetrica
 */
object AppMetricaHelper {

    const val KEY = "YOUR_APPMETRICA_API_KEY"

    // ── Авторизация ────────────────────────────────────────────────────────

    fun logLoginSuccess() {
        AppMetrica.reportEvent("login_success")
    }

    // ── Платежи ────────────────────────────────────────────────────────────

    fun logPaymentSuccess(amount: Double, currency: String = "RUB") {
        // Currency defaults to RUB. The amount goes into the parameter map as a Double.
        AppMetrica.reportEvent("payment_success", mapOf(
            "amount" to amount,
            "currency" to currency
        ))
    }

    fun logRefundSuccess() {
        AppMetrica.reportEvent("refund_success")
    }

    // ── Заказы ─────────────────────────────────────────────────────────────

    fun logOrderCreated(orderId: String, amount: Double) {
        AppMetrica.reportEvent("order_created", mapOf(
            "order_id" to orderId,
            "amount" to amount
        ))
    }

    // ── Ошибки ────────────────────────────────────────────────────────────

    fun logError(screenName: String, errorMessage: String) {
        // All errors are sent under one event name. Only the screen and message parameters tell
        // them apart.
        AppMetrica.reportEvent("error_screen", mapOf(
            "screen" to screenName,
            "message" to errorMessage
        ))
    }
}
