/*
 * Helpers of the stock tests: waiting on the main looper (where the view models' coroutines
 * resume) and signing in through AuthRepository as one of the stub server's seeded users.
 */
package ru.priravex.app.ui.stock

import android.os.Looper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.TestGraph

internal fun awaitMain(timeoutMs: Long = 10_000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $timeoutMs ms" }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}

internal fun TestGraph.signIn(login: String = "admin", password: String = "admin123") {
    val result = runBlocking { authRepository.login(login, password, rememberMe = true) }
    check(result is ApiResult.Success) { "sign-in failed: $result" }
}
