/*
 * Starts stubs/server in-process on a free port for one test and points the app at it through
 * the priravex.base_url system property (an https URL when given a TLS context, e.g.
 * StubTls.serverContext()); stops it afterwards. down() and up() take the same server
 * (its data and sessions kept) off and back on its port, for offline paths.
 */
package ru.priravex.app.testing

import javax.net.ssl.SSLContext
import org.junit.rules.ExternalResource
import ru.priravex.stub.StubServer

class StubServerRule(accessTtlSeconds: Long = 3600, tls: SSLContext? = null) : ExternalResource() {
    val server = StubServer(accessTtlSeconds, tls)
    private var port = 0

    override fun before() {
        System.setProperty("priravex.base_url", server.start(0))
        port = server.port
    }

    override fun after() {
        server.stop()
        System.clearProperty("priravex.base_url")
    }

    fun down() = server.stop()

    fun up() {
        server.start(port)
    }
}
