/*
 * Stand-in for the app's REST backend (not the real server): a small in-memory server written
 * from shared/api-contract.md, on the JDK's com.sun.net.httpserver with Gson and Apache POI. Tests
 * start it in-process with StubServer(accessTtlSeconds).start(0), which returns the base URL
 * "http://127.0.0.1:<port>/api/v1/" ("https://…" when built with a TLS context, for code that
 * refuses plain HTTP); main() starts it on a given port (README). One organisation is seeded
 * (StubSeed.kt); everything else is created through the API.
 *
 * Wire rules: typed endpoints under /api/v1/ answer {"success":true,"data":…,"error":null};
 * failures answer 400/401/403/404/409/422 with {"success":false,"data":null,"error":"…"}. The
 * messenger (/messenger/api/…), supply (mobile/supply/…), health and mobile-push/register answer
 * bare JSON (errors {"detail":"…"}). Every call except login, refresh, logout, register, version,
 * health and the served files needs "Authorization: Bearer <access token>", else 401. Tokens are
 * HS256 JWTs: access {sub = user id, sto_id = organisation id, session_id, role, type:"access",
 * exp}, refresh {sub, sto_id, session_id, type:"refresh", exp}. An X-Expected-Account header, where
 * sent, must equal sha256hex of ["<sto_id>","<sub>"] (the app's account key), else 403; the
 * messenger requires it.
 *
 * Messenger event stream (what MessengerRealtime.listen reads):
 *   GET <host>/messenger/api/events   (from baseUrl ".../api/v1/": resolve "/messenger/api/events")
 *   headers: Authorization: Bearer <access token>; X-Expected-Account optional
 *   reply 200, Content-Type: text/event-stream (server-sent events), UTF-8 lines:
 *     ": connected"                      once, at the start
 *     "event: message"                   one per new message in any chat the caller belongs to
 *     "data: {\"chat_id\":\"<uuid>\",\"message_id\":\"<long>\"}"
 *     ""                                 (blank line ends each event)
 *     ": ping"                           a comment line every 15 s while idle
 *   The server ends the stream when the access token used to open it expires (or on stop()), so
 *   the listener returns and the caller reconnects with its current token. 401 if the token is bad.
 */
package ru.priravex.stub

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.IOException
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.Instant
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import javax.net.ssl.SSLContext

/** A refusal with its HTTP status; the message goes to "error" (or "detail" on bare routes). */
class HttpError(val code: Int, message: String) : RuntimeException(message)

/** Raw bytes answer (xlsx, images, files). */
class Raw(val bytes: ByteArray, val type: String, val filename: String? = null)

/** The release GET version offers, and the file served at its url. */
class Release(
    val version: String,
    val minSupported: String,
    val apk: ByteArray = ByteArray(0),
    val critical: Boolean = false,
    val notes: String? = null,
    val features: List<String> = listOf("idempotent_order_create"),
)

internal class Route(val method: String, val parts: List<String>, val open: Boolean, val bare: Boolean, val handler: Call.() -> Any?)

internal class Stream(val userId: String) { val queue = LinkedBlockingQueue<String>() }

class StubServer(@Volatile var accessTtlSeconds: Long = 3600, private val tls: SSLContext? = null) {
    internal val store = Store().also { seed(it) }
    internal val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()
    internal val routes = mutableListOf<Route>()
    internal val streams = CopyOnWriteArrayList<Stream>()
    private val secret = ByteArray(32).also { SecureRandom().nextBytes(it) }
    private var http: HttpServer? = null
    private var pool: ExecutorService? = null

    /** "host:port" of the request being handled, for absolute urls (avatars, downloads). */
    internal var host = "127.0.0.1"

    /** What GET version offers; by default the app's own version, so no update is offered. */
    @Volatile var release = Release("1.0.1", "1.0.1")

    init {
        authRoutes(); peopleRoutes(); orderRoutes(); directoryRoutes(); partRoutes(); reportRoutes(); messengerRoutes(); supplyRoutes()
    }

    val port: Int get() = http?.address?.port ?: -1
    val baseUrl: String get() = "${if (tls == null) "http" else "https"}://127.0.0.1:$port/api/v1/"

    /** Starts on [port] (0 = a free one) and returns the base URL "http://127.0.0.1:<port>/api/v1/". */
    fun start(port: Int = 0): String {
        val server = if (tls == null) HttpServer.create(InetSocketAddress(port), 64)
        else HttpsServer.create(InetSocketAddress(port), 64).apply { httpsConfigurator = HttpsConfigurator(tls) }
        pool = Executors.newCachedThreadPool { r -> Thread(r, "stub-server").apply { isDaemon = true } }
        server.executor = pool
        server.createContext("/") { ex -> handle(ex) }
        server.start()
        http = server
        return baseUrl
    }

    fun stop() {
        streams.forEach { it.queue.offer(STOP) }
        http?.stop(0); http = null
        pool?.shutdownNow(); pool = null
    }

    /** Offers [version] as the current release (min_supported decides "required"), serving [apk] at its url. */
    fun offerRelease(version: String, minSupported: String = "1.0.1", apk: ByteArray = ByteArray(0), critical: Boolean = false, notes: String? = null) {
        release = Release(version, minSupported, apk, critical, notes)
    }

    /** Test-only: marks an organisation paid until [paidUntil]. Nothing in the server calls it. */
    fun setOrganizationPaid(orgId: String = StubSeed.ORG_ID, paidUntil: String? = "2099-12-31T00:00:00Z") {
        synchronized(store) { store.orgs.first { it.id == orgId }.paidUntil = paidUntil }
    }

    /** Test-only: the push token registered for session [sessionId], if any. */
    fun pushTokenOf(sessionId: String): String? = synchronized(store) { store.sessions.firstOrNull { it.id == sessionId }?.pushToken }

    // ---- routing -----------------------------------------------------------------------------

    internal fun api(method: String, path: String, open: Boolean = false, bare: Boolean = false, h: Call.() -> Any?) {
        routes += Route(method, "api/v1/$path".split('/'), open, bare, h)
    }

    private fun handle(ex: HttpExchange) {
        var bare = true
        try {
            val segs = ex.requestURI.rawPath.trim('/').split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
            if (ex.requestMethod == "GET" && segs == listOf("messenger", "api", "events")) return stream(ex)
            val route = routes.filter { r -> r.method == ex.requestMethod && r.parts.size == segs.size && r.parts.indices.all { r.parts[it] == "{}" || r.parts[it] == segs[it] } }
                .minByOrNull { r -> r.parts.count { it == "{}" } }
                ?: throw HttpError(404, "Не найдено: ${ex.requestMethod} ${ex.requestURI.path}")
            bare = route.bare
            val call = Call(this, ex, route.parts.indices.filter { route.parts[it] == "{}" }.map { segs[it] })
            val result = synchronized(store) {
                host = ex.requestHeaders.getFirst("Host") ?: "127.0.0.1:$port"
                if (!route.open) authenticate(call)
                route.handler(call)
            }
            when (result) {
                is Raw -> {
                    ex.responseHeaders.add("Content-Type", result.type)
                    result.filename?.let { ex.responseHeaders.add("Content-Disposition", "attachment; filename=\"$it\"") }
                    send(ex, 200, result.bytes)
                }
                else -> json(ex, 200, if (bare) result else mapOf("success" to true, "data" to (result ?: emptyMap<String, Any>()), "error" to null))
            }
        } catch (e: HttpError) {
            json(ex, e.code, if (bare) mapOf("detail" to e.message) else mapOf("success" to false, "data" to null, "error" to e.message))
        } catch (e: Exception) {
            e.printStackTrace()
            json(ex, 500, mapOf("success" to false, "data" to null, "error" to (e.message ?: e.toString()), "detail" to e.toString()))
        } finally {
            ex.close()
        }
    }

    private fun json(ex: HttpExchange, code: Int, value: Any?) {
        ex.responseHeaders.set("Content-Type", "application/json; charset=utf-8")
        send(ex, code, gson.toJson(value).toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, bytes: ByteArray) {
        try {
            ex.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            ex.responseBody.use { it.write(bytes) }
        } catch (_: IOException) {
        }
    }

    // ---- tokens ------------------------------------------------------------------------------

    internal fun jwt(claims: Map<String, Any?>): String {
        val head = b64("""{"alg":"HS256","typ":"JWT"}""".toByteArray())
        val body = b64(gson.toJson(claims).toByteArray())
        return "$head.$body.${b64(mac("$head.$body"))}"
    }

    /** The payload of a token signed here and not expired (or any age with [anyAge]), else null. */
    internal fun claims(token: String?, anyAge: Boolean = false): JsonObject? {
        val p = token?.split('.')?.takeIf { it.size == 3 } ?: return null
        if (!MessageDigest.isEqual(b64(mac("${p[0]}.${p[1]}")).toByteArray(), p[2].toByteArray())) return null
        val c = runCatching { JsonParser.parseString(String(Base64.getUrlDecoder().decode(p[1]))).asJsonObject }.getOrNull() ?: return null
        return c.takeIf { anyAge || System.currentTimeMillis() < it.get("exp").asLong * 1000 }
    }

    private fun mac(s: String) = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(secret, "HmacSHA256")) }.doFinal(s.toByteArray())

    /** Issues an access token for [s]; returns it with its expiry. */
    internal fun accessToken(s: Session): Pair<String, Instant> {
        val exp = (System.currentTimeMillis() + accessTtlSeconds * 1000 + 999) / 1000
        val u = s.user
        val token = jwt(mapOf("sub" to u.id, "sto_id" to u.org.id, "session_id" to s.id, "role" to u.role, "type" to "access", "iat" to System.currentTimeMillis() / 1000, "exp" to exp, "jti" to newId()))
        return token to Instant.ofEpochSecond(exp)
    }

    internal fun refreshToken(s: Session) = jwt(mapOf("sub" to s.user.id, "sto_id" to s.user.org.id, "session_id" to s.id, "type" to "refresh", "iat" to s.createdAt.epochSecond, "exp" to s.expiresAt.epochSecond))

    /** The live session a token of [type] names, if its user is still active. */
    internal fun sessionOf(token: String?, type: String): Session? {
        val c = claims(token) ?: return null
        if (c.get("type")?.asString != type) return null
        val s = store.sessions.firstOrNull { it.id == c.get("session_id")?.asString } ?: return null
        return s.takeIf { it.revokedAt == null && it.expiresAt.isAfter(Instant.now()) && it.user.active && it.user.id == c.get("sub")?.asString }
    }

    internal fun authenticate(call: Call) {
        val token = call.header("Authorization")?.removePrefix("Bearer")?.trim()
        val s = sessionOf(token, "access") ?: throw HttpError(401, "Требуется вход")
        call.user = s.user; call.session = s
        call.tokenExp = claims(token)!!.get("exp").asLong * 1000
        val expected = call.header("X-Expected-Account")
        if (expected != null && expected != accountKey(s.user)) throw HttpError(403, "Другая учётная запись")
    }

    // ---- event stream ------------------------------------------------------------------------

    internal fun publish(userIds: Collection<String>, event: Map<String, Any?>) {
        val data = gson.toJson(event)
        streams.filter { it.userId in userIds }.forEach { it.queue.offer(data) }
    }

    private fun stream(ex: HttpExchange) {
        val call = Call(this, ex, emptyList())
        try {
            synchronized(store) { authenticate(call) }
        } catch (e: HttpError) {
            json(ex, e.code, mapOf("detail" to e.message)); ex.close(); return
        }
        val s = Stream(call.user.id)
        streams += s
        try {
            ex.responseHeaders.set("Content-Type", "text/event-stream; charset=utf-8")
            ex.responseHeaders.set("Cache-Control", "no-cache")
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { out ->
                out.write(": connected\n\n".toByteArray()); out.flush()
                while (true) {
                    val left = call.tokenExp - System.currentTimeMillis()
                    if (left <= 0) break
                    val event = s.queue.poll(minOf(left, 15_000L), TimeUnit.MILLISECONDS)
                    if (event === STOP || event == null && System.currentTimeMillis() >= call.tokenExp) break
                    out.write((if (event == null) ": ping\n\n" else "event: message\ndata: $event\n\n").toByteArray()); out.flush()
                }
            }
        } catch (_: IOException) {
        } catch (_: InterruptedException) {
        } finally {
            streams -= s
            ex.close()
        }
    }

    companion object {
        private val STOP = String(charArrayOf('\u0000'))
    }
}

internal fun b64(bytes: ByteArray): String = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)

internal fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }

/** The app's account key: sha256 hex of the JSON array ["<sto_id>","<user id>"]. */
internal fun accountKey(u: User) = sha256("[\"${u.org.id}\",\"${u.id}\"]".toByteArray())

/** Starts the stub: `StubServerKt <port> [accessTtlSeconds]`. */
fun main(args: Array<String>) {
    val port = args.getOrNull(0)?.toInt() ?: 8080
    val server = StubServer(args.getOrNull(1)?.toLong() ?: 3600)
    println("Stub server: " + server.start(port))
    StubSeed.LOGINS.forEach { (login, password) -> println("  login $login / $password") }
    Thread.currentThread().join()
}
