/*
 * Stand-in backend (stubs/server): the in-memory records, the request helper every handler gets
 * (query, JSON, form and multipart bodies, role checks) and the JSON shapes of the contract's DTOs
 * (api-contract.md §5). All state lives in one Store guarded by its own monitor.
 */
package ru.priravex.stub

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.OffsetDateTime
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.UUID

/**
 * Defines the records the stub keeps in one Store, which holds a mutable list per kind, the
 * idempotency map and the id counters, and Call, which every handler receives. Call reads the
 * whole request body up front, parses the query string, parses a JSON object body lazily on first
 * use and splits a multipart body at its boundary. The id lookups throw HttpError 404 for an id
 * outside the caller's org, once caches a block's result under org, kind and key, and log appends
 * a LogEntry for the current user. The remaining functions turn records into ordered maps for
 * JSON; times go out as ISO instants cut to whole seconds, and bound stretches an end filter to
 * the last millisecond of its day or second.
 */
class Org(val id: String, val name: String) { var paidUntil: String? = null }

class User(val id: String, val org: Org, var login: String, var password: String, var fullName: String, var role: String, val createdAt: Instant) {
    var active = true
    var avatar: ByteArray? = null
    var avatarVersion = 0
}

class Session(val id: String, val user: User, val deviceId: String, val deviceName: String?, val createdAt: Instant, val expiresAt: Instant) {
    var revokedAt: Instant? = null
    var pushToken: String? = null
}

class Post(val id: String, val org: Org, val name: String)
class Brand(val id: Int, val org: Org, val name: String)
class Model(val id: Int, val brandId: Int, val name: String)

class Client(val id: String, val org: Org, var fullName: String, var phone: String, val createdAt: Instant) { var active = true }

class Car(val id: String, val org: Org, var clientId: String, var number: String, var model: String, var vin: String?, val createdAt: Instant, val brandId: Int? = null, val modelId: Int? = null) {
    var active = true
}

class Part(val id: String, val org: Org, var name: String, var article: String?, var price: Double, var minQuantity: Int, val createdAt: Instant) { var quantity = 0 }

class Movement(val id: String, val org: Org, val part: Part, val type: String, val quantity: Int, val price: Double?, val comment: String?, val orderId: String?, val user: User, val createdAt: Instant)

class OrderPart(val id: String, val part: Part, var quantity: Int, val price: Double)
class Work(val id: String, val name: String, val price: Double, val masterPercent: Double)

class Order(val id: String, val org: Org, val number: Long, val carId: String, var masterId: String?, val postId: String?, val notes: String, val workCost: Double, val masterPercent: Double, val createdAt: Instant) {
    var status = "NEW"
    var stage = "NOT_STARTED"
    var completedAt: Instant? = null
    val parts = mutableListOf<OrderPart>()
    val works = mutableListOf<Work>()
    val partsCost get() = parts.sumOf { it.quantity * it.price }
    val total get() = workCost + partsCost
    val salary get() = workCost * masterPercent / 100
}

class LogEntry(val id: String, val org: Org, val user: User, val orderId: String?, val partId: String?, val type: String, val comment: String?, val createdAt: Instant)

class Chat(val id: String, val org: Org, val type: String, val title: String, val members: MutableList<String>, val createdAt: Instant) {
    var avatar: ByteArray? = null
    val lastRead = mutableMapOf<String, Long>()
}

class Attachment(val id: String, val chatId: String, val name: String, val mime: String, val bytes: ByteArray)
class Message(val id: Long, val chat: Chat, val sender: User, val body: String?, val createdAt: Instant, val attachments: List<Attachment>)

class Supply(val id: String, val org: Org, val number: Int, val partName: String, val article: String?, val quantity: Double, val comment: String?,
             val orderNumber: String?, val car: Car?, val createdBy: String?, val urgent: Boolean, val createdAt: Instant) {
    var status = "NEW"
    var claimedBy: String? = null
    var supplierName: String? = null
    var purchaseArticle: String? = null
    var purchaseQuantity: Int? = null
    var purchasePrice: String? = null
    var purchaseComment: String? = null
    var cancelReason: String? = null
    val photos = mutableListOf<String>()
}

class Store {
    val orgs = mutableListOf<Org>()
    val users = mutableListOf<User>()
    val sessions = mutableListOf<Session>()
    val posts = mutableListOf<Post>()
    val brands = mutableListOf<Brand>()
    val models = mutableListOf<Model>()
    val clients = mutableListOf<Client>()
    val cars = mutableListOf<Car>()
    val parts = mutableListOf<Part>()
    val movements = mutableListOf<Movement>()
    val orders = mutableListOf<Order>()
    val log = mutableListOf<LogEntry>()
    val chats = mutableListOf<Chat>()
    val messages = mutableListOf<Message>()
    val attachments = mutableListOf<Attachment>()
    val supplies = mutableListOf<Supply>()
    val photos = mutableMapOf<String, ByteArray>()
    val importedHashes = mutableSetOf<String>()

    /** Idempotency: "<org>:<kind>:<key>" → what the first call answered (or the id it made). */
    val once = mutableMapOf<String, Any?>()
    var nextIntId = 100
    var nextMessageId = 1L
}

internal fun newId() = UUID.randomUUID().toString()
internal fun iso(t: Instant?) = t?.let { DateTimeFormatter.ISO_INSTANT.format(it.truncatedTo(ChronoUnit.SECONDS)) }
internal fun roleLabel(role: String) = mapOf("admin" to "Администратор", "manager" to "Менеджер", "master" to "Мастер", "supplier" to "Снабженец")[role] ?: role
internal val ROLES = listOf("admin", "manager", "master", "supplier")

/** Newest first; equal times keep the later-added item first. */
internal fun <T> List<T>.newestFirst(at: (T) -> Instant) = reversed().sortedByDescending(at)

internal fun <T> List<T>.page(skip: Int, limit: Int) = drop(skip).take(limit)

/** Parses a filter bound: YYYY-MM-DD, naive datetime (UTC) or ISO with offset; an end bound takes the whole day/second. */
internal fun bound(s: String?, end: Boolean): Instant? {
    if (s.isNullOrBlank()) return null
    runCatching { return OffsetDateTime.parse(s).toInstant().let { if (end) it.plusMillis(999) else it } }
    runCatching { return LocalDateTime.parse(s).toInstant(ZoneOffset.UTC).let { if (end) it.plusMillis(999) else it } }
    runCatching { return LocalDate.parse(s).let { if (end) it.plusDays(1) else it }.atStartOfDay().toInstant(ZoneOffset.UTC).let { if (end) it.minusMillis(1) else it } }
    throw HttpError(422, "Неверная дата: $s")
}

internal fun Instant.within(from: Instant?, to: Instant?) = (from == null || !isBefore(from)) && (to == null || !isAfter(to))

class FormPart(val name: String, val filename: String?, val type: String?, val bytes: ByteArray)

/** One request as a handler sees it. */
class Call(val server: StubServer, val ex: HttpExchange, val params: List<String>) {
    val body: ByteArray = ex.requestBody.readBytes()
    val query = form(ex.requestURI.rawQuery)
    lateinit var user: User
    lateinit var session: Session
    var tokenExp = 0L
    val org get() = user.org
    val store get() = server.store

    fun header(name: String): String? = ex.requestHeaders.getFirst(name)
    fun q(name: String) = query[name]?.takeIf { it.isNotBlank() }
    fun qInt(name: String) = q(name)?.let { it.toIntOrNull() ?: throw HttpError(422, "Неверный параметр $name") }
    fun qBool(name: String) = q(name)?.toBoolean()
    val skip get() = qInt("skip") ?: qInt("offset") ?: ((qInt("page") ?: 0) * (qInt("size") ?: 0))
    fun limit(default: Int) = qInt("limit") ?: qInt("size") ?: default

    val json: JsonObject by lazy {
        if (body.isEmpty()) JsonObject() else runCatching { JsonParser.parseString(String(body, Charsets.UTF_8)).asJsonObject }.getOrElse { throw HttpError(400, "Неверный JSON") }
    }

    fun form(): Map<String, String> = form(String(body, Charsets.UTF_8))

    fun role(vararg allowed: String) { if (user.role !in allowed) throw HttpError(403, "Недоступно для роли ${user.role}") }

    /** multipart/form-data parts. */
    fun parts(): List<FormPart> {
        val boundary = header("Content-Type")?.substringAfter("boundary=", "")?.substringBefore(';')?.trim('"')
        if (boundary.isNullOrEmpty()) throw HttpError(400, "Ожидается multipart/form-data")
        val delim = "--$boundary".toByteArray()
        val cuts = mutableListOf<Int>()
        var i = indexOf(body, delim, 0)
        while (i >= 0) { cuts += i; i = indexOf(body, delim, i + delim.size) }
        return cuts.zipWithNext().mapNotNull { (a, b) ->
            val start = a + delim.size + 2
            val split = indexOf(body, "\r\n\r\n".toByteArray(), start).takeIf { it in start until b } ?: return@mapNotNull null
            val head = String(body, start, split - start, Charsets.UTF_8).lines()
            val disp = head.firstOrNull { it.startsWith("Content-Disposition", true) } ?: return@mapNotNull null
            fun attr(n: String) = Regex("$n=\"([^\"]*)\"").find(disp)?.groupValues?.get(1)
            val type = head.firstOrNull { it.startsWith("Content-Type", true) }?.substringAfter(':')?.trim()
            FormPart(attr("name") ?: "", attr("filename"), type, body.copyOfRange(split + 4, b - 2))
        }
    }

    private fun indexOf(a: ByteArray, p: ByteArray, from: Int): Int {
        outer@ for (i in from..a.size - p.size) { for (j in p.indices) if (a[i + j] != p[j]) continue@outer; return i }
        return -1
    }

    companion object {
        fun form(s: String?): Map<String, String> = s.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
        }
    }
}

// ---- JSON body accessors -----------------------------------------------------------------------

private fun JsonObject.el(k: String): JsonElement? = get(k)?.takeUnless { it.isJsonNull }
internal fun JsonObject.str(k: String): String? = el(k)?.let { if (it.isJsonPrimitive) it.asString else it.toString() }
internal fun JsonObject.num(k: String): Double? = el(k)?.let { runCatching { it.asDouble }.getOrElse { throw HttpError(422, "Неверное число: $k") } }
internal fun JsonObject.int(k: String): Int? = num(k)?.toInt()
internal fun JsonObject.bool(k: String): Boolean? = el(k)?.asBoolean
internal fun JsonObject.obj(k: String): JsonObject? = el(k)?.takeIf { it.isJsonObject }?.asJsonObject
internal fun JsonObject.strs(k: String): List<String> = el(k)?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asString }.orEmpty()
internal fun JsonObject.need(k: String): String = str(k)?.trim()?.takeIf { it.isNotEmpty() } ?: throw HttpError(422, "Поле $k обязательно")

// ---- lookups -----------------------------------------------------------------------------------

internal fun Call.userById(id: String?) = store.users.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Пользователь не найден")
internal fun Call.clientById(id: String?) = store.clients.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Клиент не найден")
internal fun Call.carById(id: String?) = store.cars.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Автомобиль не найден")
internal fun Call.partById(id: String?) = store.parts.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Запчасть не найдена")
internal fun Call.orderById(id: String?) = store.orders.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Заказ не найден")

/** Runs [block] once per idempotency [key]; a repeat gets the first answer and true. */
internal fun <T> Call.once(kind: String, key: String?, block: () -> T): Pair<T, Boolean> {
    if (key.isNullOrBlank()) return block() to false
    val k = "${org.id}:$kind:$key"
    @Suppress("UNCHECKED_CAST")
    if (k in store.once) return store.once[k] as T to true
    return block().also { store.once[k] = it } to false
}

internal fun Call.log(type: String, comment: String? = null, orderId: String? = null, partId: String? = null, at: Instant = Instant.now()) =
    LogEntry(newId(), org, user, orderId, partId, type, comment, at).also { store.log += it }

// ---- DTO shapes --------------------------------------------------------------------------------

internal fun StubServer.avatarUrl(u: User) = u.avatar?.let { "http://$host/api/v1/media/avatars/${u.id}?v=${u.avatarVersion}" }

internal fun StubServer.userJson(u: User) = linkedMapOf(
    "id" to u.id, "login" to u.login, "full_name" to u.fullName, "role" to u.role, "is_active" to u.active, "avatar_url" to avatarUrl(u),
    "is_superadmin" to false, "paid_until" to u.org.paidUntil, "created_at" to iso(u.createdAt),
)

internal fun StubServer.shortUser(u: User?) = u?.let { linkedMapOf("id" to it.id, "login" to it.login, "full_name" to it.fullName, "role" to it.role, "avatar_url" to avatarUrl(it)) }

internal fun sessionJson(s: Session, current: Session?) = linkedMapOf(
    "id" to s.id, "device_id" to s.deviceId, "device_name" to s.deviceName, "created_at" to iso(s.createdAt),
    "expires_at" to iso(s.expiresAt), "revoked_at" to iso(s.revokedAt), "is_current" to (s == current),
)

internal fun clientJson(c: Client) = linkedMapOf("id" to c.id, "full_name" to c.fullName, "phone" to c.phone, "is_active" to c.active, "created_at" to iso(c.createdAt))

internal fun carJson(c: Car) = linkedMapOf(
    "id" to c.id, "client_id" to c.clientId, "car_number" to c.number, "car_model" to c.model, "vin" to c.vin, "is_active" to c.active, "created_at" to iso(c.createdAt),
)

internal fun partJson(p: Part) = linkedMapOf("id" to p.id, "name" to p.name, "article" to p.article, "price" to p.price, "min_quantity" to p.minQuantity, "created_at" to iso(p.createdAt))

internal val Part.low get() = quantity < minQuantity

internal fun stockJson(p: Part) = linkedMapOf(
    "part_id" to p.id, "part_name" to p.name, "article" to p.article, "quantity" to p.quantity, "min_quantity" to p.minQuantity, "is_low_stock" to p.low,
)

internal fun postJson(p: Post, store: Store) = linkedMapOf(
    "id" to p.id, "name" to p.name, "is_busy" to store.orders.any { it.postId == p.id && it.status in listOf("IN_PROGRESS", "PAUSED") },
)

internal fun StubServer.orderJson(o: Order, full: Boolean): Map<String, Any?> {
    val m = linkedMapOf<String, Any?>(
        "id" to o.id, "order_number" to o.number, "status" to o.status, "work_stage" to o.stage, "client_notes" to o.notes,
        "work_cost" to o.workCost, "master_percent" to o.masterPercent, "total_cost" to o.total, "created_at" to iso(o.createdAt),
        "completed_at" to iso(o.completedAt), "cancelled_at" to null, "cancel_reason" to null,
        "car" to carJson(store.cars.first { it.id == o.carId }), "master" to shortUser(store.users.firstOrNull { it.id == o.masterId }),
    )
    if (full) {
        m["post"] = store.posts.firstOrNull { it.id == o.postId }?.let { postJson(it, store) }
        m["order_parts"] = o.parts.map {
            linkedMapOf("id" to it.id, "part_id" to it.part.id, "part_name" to it.part.name, "part_article" to it.part.article, "quantity" to it.quantity, "price" to it.price, "total" to it.quantity * it.price)
        }
        m["works"] = o.works.map { linkedMapOf("id" to it.id, "name" to it.name, "price" to it.price, "master_percent" to it.masterPercent) }
    }
    m["is_pending"] = false; m["branch_id"] = null; m["branch_type"] = null
    return m
}

internal fun StubServer.logJson(e: LogEntry) = linkedMapOf(
    "id" to e.id, "user_id" to e.user.id, "order_id" to e.orderId, "part_id" to e.partId, "action_type" to e.type, "comment" to e.comment,
    "created_at" to iso(e.createdAt), "user" to shortUser(e.user), "order_number" to store.orders.firstOrNull { it.id == e.orderId }?.number,
)

internal fun movementJson(m: Movement) = linkedMapOf(
    "id" to m.id, "part_id" to m.part.id, "part_name" to m.part.name, "operation_type" to m.type, "quantity" to m.quantity, "price" to m.price,
    "comment" to m.comment, "order_id" to m.orderId, "user" to linkedMapOf("id" to m.user.id, "full_name" to m.user.fullName), "created_at" to iso(m.createdAt),
)
