/*
 * ServerDiscovery: probeManual accepts the health answer of stubs/server and refuses a port where
 * nothing answers.
 */
package ru.priravex.app.data.discovery

import androidx.test.core.app.ApplicationProvider
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ServerDiscoveryTest {
    /**
     * probeManual is pointed at the port this rule's server listens on.
     */
    @get:Rule val stub = StubServerRule()
    private val discovery = ServerDiscovery(ApplicationProvider.getApplicationContext())

    @Test
    fun probeManualAcceptsStubHealthAndRefusesDeadPort() = runBlocking {
        val found = discovery.probeManual("127.0.0.1:${stub.server.port}").getOrThrow()
        assertEquals("http://127.0.0.1:${stub.server.port}" to true, found.url to found.dbOk)

        // The OS picks a free port, and use closes the socket again, so no server listens on that
        // port during the probe.
        val deadPort = ServerSocket(0).use { it.localPort }
        assertEquals("Не удалось подключиться", discovery.probeManual("127.0.0.1:$deadPort").exceptionOrNull()?.message)
    }
}
