/*
 * A self-signed certificate for 127.0.0.1 that the test JVM trusts, so stubs/server can serve
 * HTTPS (StubServerRule(tls = StubTls.serverContext())) to code that sends only over https, as
 * PushRegistration does. keytool (the JDK's) makes it once per JVM in a temp directory; the JVM's
 * trust store (javax.net.ssl.trustStore) then holds this certificate only (tests reach no other
 * host). OkHttp reads the trust store when a client is built, and PushRegistration builds its
 * client once per Robolectric sandbox (MainActivity's registration loop may be first), so
 * StubTlsPlugin, a Robolectric lifecycle plugin registered in META-INF/services, installs it
 * before the first test of the run. System properties carry the paths across the sandboxes' class
 * loaders.
 */
package ru.priravex.app.testing

import java.io.File
import java.nio.file.Files
import java.security.KeyStore
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin

object StubTls {
    private const val PASSWORD = "stub-tls"
    /** System property naming the key store (key and certificate) the server side loads. */
    private const val KEY_STORE = "priravex.stub_tls"

    @Synchronized
    fun install() {
        if (System.getProperty(KEY_STORE) != null) return
        val dir = Files.createTempDirectory("stub-tls").toFile().apply { deleteOnExit() }
        val keys = File(dir, "server.p12").apply { deleteOnExit() }
        val keytool = ProcessBuilder(
            File(System.getProperty("java.home"), "bin/keytool").path, "-genkeypair", "-alias", "stub",
            "-keyalg", "EC", "-groupname", "secp256r1", "-validity", "2", "-dname", "CN=127.0.0.1",
            "-ext", "SAN=ip:127.0.0.1", "-storetype", "PKCS12", "-keystore", keys.path, "-storepass", PASSWORD,
        ).redirectErrorStream(true).start()
        val output = keytool.inputStream.bufferedReader().readText()
        check(keytool.waitFor() == 0) { "keytool: $output" }

        val trust = File(dir, "trust.p12").apply { deleteOnExit() }
        KeyStore.getInstance("PKCS12").apply {
            load(null, null)
            setCertificateEntry("stub", load(keys).getCertificate("stub"))
            trust.outputStream().use { store(it, PASSWORD.toCharArray()) }
        }
        System.setProperty("javax.net.ssl.trustStore", trust.path)
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD)
        System.setProperty(KEY_STORE, keys.path)
    }

    /** The server's side: its key and certificate, for StubServerRule(tls = ...). */
    fun serverContext(): SSLContext {
        install()
        val keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm())
            .apply { init(load(File(System.getProperty(KEY_STORE))), PASSWORD.toCharArray()) }
        return SSLContext.getInstance("TLS").apply { init(keys.keyManagers, null, null) }
    }

    private fun load(file: File) =
        KeyStore.getInstance("PKCS12").apply { file.inputStream().use { load(it, PASSWORD.toCharArray()) } }
}

class StubTlsPlugin : TestEnvironmentLifecyclePlugin {
    override fun onSetupApplicationState() = StubTls.install()
}
