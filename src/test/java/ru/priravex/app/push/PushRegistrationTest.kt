/*
 * Push registration: PushRegistration sends the FCM token for the signed-in session with its
 * access token, over https only, so stubs/server serves HTTPS here (StubTls) and the session's
 * registered token is read back from it. The session comes from a real login through the app's
 * network stack against the same server.
 */
package ru.priravex.app.push

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.StubTls
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class PushRegistrationTest {
    @get:Rule val stub = StubServerRule(tls = StubTls.serverContext())
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    @Test
    fun registersTokenForTheSession() = runBlocking {
        assertTrue(graph.authRepository.login("master1", "master123", true) is ApiResult.Success)

        PushRegistration.register(graph.tokenStorage, "fcm-token")

        assertEquals("fcm-token", stub.server.pushTokenOf(graph.tokenStorage.getSessionId()!!))
    }
}
