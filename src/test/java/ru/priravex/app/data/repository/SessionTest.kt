/*
 * Login and token refresh through the real repositories and network stack against stubs/server:
 * login stores tokens and role, a wrong password is refused, a 401 is refreshed once and a second
 * 401 ends the session while a refresh that cannot reach the server keeps it, and the
 * organisation-scope gate refuses a master's report call before the network.
 */
package ru.priravex.app.data.repository

import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SessionTest {
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    @Test
    fun loginStoresTokensAndRole() = runBlocking {
        val wrong = graph.authRepository.login("master1", "nope", true)
        assertTrue(wrong is ApiResult.Error)
        assertFalse(graph.tokenStorage.hasTokens())

        assertTrue(graph.authRepository.login("master1", "master123", true) is ApiResult.Success)

        assertEquals("master", graph.tokenStorage.getUserRole())
        assertEquals(StubSeed.MASTER1_ID, graph.tokenStorage.getUserId())
        assertTrue(graph.tokenStorage.getAccountKey() != null && graph.tokenStorage.getSessionId() != null)
    }

    @Test
    fun expiredAccessIsRefreshedOnceAndSecond401EndsSession() = runBlocking {
        stub.server.accessTtlSeconds = -10
        graph.authRepository.login("admin", "admin123", true)
        val expired = graph.tokenStorage.getAccessToken()

        stub.server.accessTtlSeconds = 3600
        assertTrue(graph.authRepository.getMe() is ApiResult.Success)
        assertNotEquals(expired, graph.tokenStorage.getAccessToken())
        assertTrue(graph.tokenStorage.hasTokens())

        // Refreshed tokens that the server refuses again: the second 401 clears the session.
        stub.server.accessTtlSeconds = -10
        graph.authRepository.login("admin", "admin123", true)
        val ended = graph.tokenStorage.sessionEnded.value
        assertEquals(401, (graph.authRepository.getMe() as ApiResult.Error).code)
        assertNull(graph.tokenStorage.getAccessToken())
        assertTrue(graph.tokenStorage.sessionEnded.value > ended)
    }

    @Test
    fun refreshThatCannotReachTheServerKeepsTheSession() = runBlocking {
        stub.server.accessTtlSeconds = -10
        graph.authRepository.login("admin", "admin123", true)
        // The refresh client is made at its first use; a closed port drops its connection.
        val closed = ServerSocket(0).use { it.localPort }
        System.setProperty("priravex.base_url", "http://127.0.0.1:$closed/api/v1/")

        assertEquals(401, (graph.authRepository.getMe() as ApiResult.Error).code)
        assertTrue(graph.tokenStorage.hasTokens())
    }

    @Test
    fun orgScopeGateRefusesMasterReportWithoutNetwork() = runBlocking {
        graph.authRepository.login("master1", "master123", true)
        // Off the network: a request that left the device would now fail as a network error.
        stub.down()

        val result = graph.reportsRepository.reportDay("2024-05-01") as ApiResult.Error

        assertEquals(403, result.code)
        assertFalse(result.isNetworkError)
    }
}
