/*
 * Stand-in backend (stubs/server): the messenger under /messenger/api/ (bare JSON, the caller's
 * X-Expected-Account required) and supply requests under /api/v1/mobile/supply/ for the supplier
 * role. Messages have numeric ids and page 50 at a time with before_id (items oldest to newest);
 * text and media sends are idempotent by client_message_id (or an Idempotency-Key header), group
 * creation by operation_id; a direct chat with the same person is reused. Every new message is
 * published to the event stream of each member (format in StubServer.kt). Supply requests go
 * NEW → claim → CLAIMED → purchase → PURCHASED → delivery → IN_DELIVERY; withdraw cancels a
 * claimed request with a reason. Lists page 50 from offset, newest first, with counts per status.
 */
package ru.priravex.stub

import java.time.Instant

private const val PAGE = 50

private fun StubServer.messenger(method: String, path: String, h: Call.() -> Any?) {
    routes += Route(method, "messenger/api/$path".split('/'), false, true) {
        if (header("X-Expected-Account") == null) throw HttpError(403, "Нет X-Expected-Account")
        h()
    }
}

private fun Call.chat(id: String): Chat {
    val c = store.chats.firstOrNull { it.id == id && it.org == org } ?: throw HttpError(404, "Чат не найден")
    if (user.id !in c.members) throw HttpError(403, "Вы не участник чата")
    return c
}

private fun Call.messageJson(m: Message) = linkedMapOf(
    "id" to m.id.toString(), "body" to m.body, "sender_name" to m.sender.fullName, "is_mine" to (m.sender == user), "is_deleted" to false,
    "created_at" to iso(m.createdAt), "attachments" to m.attachments.map { linkedMapOf("id" to it.id, "original_name" to it.name, "mime_type" to it.mime) },
)

private fun Call.chatJson(c: Chat): Map<String, Any?> {
    val msgs = store.messages.filter { it.chat == c }
    val read = c.lastRead[user.id] ?: 0L
    return linkedMapOf(
        "id" to c.id, "title" to if (c.type == "DIRECT") store.users.first { it.id == c.members.first { m -> m != user.id } }.fullName else c.title,
        "chat_type" to c.type, "unread_count" to msgs.count { it.id > read && it.sender != user }, "last_message" to msgs.lastOrNull()?.let { messageJson(it) },
        "avatar_url" to c.avatar?.let { "/messenger/api/groups/${c.id}/avatar" }, "avatar_version" to c.avatar?.let { it.contentHashCode().toString() },
    )
}

private fun Call.post(c: Chat, key: String?, body: String?, files: List<FormPart>): Any {
    val (id, _) = once("message:${c.id}:${user.id}", key ?: header("Idempotency-Key") ?: header("X-Idempotency-Key")) {
        val atts = files.map { f ->
            val mime = f.type?.takeUnless { it == "application/octet-stream" } ?: java.net.URLConnection.guessContentTypeFromName(f.filename) ?: "application/octet-stream"
            Attachment(newId(), c.id, f.filename ?: "file", mime, f.bytes).also { store.attachments += it }
        }
        val m = Message(store.nextMessageId++, c, user, body?.trim()?.ifEmpty { null }, Instant.now(), atts)
        store.messages += m
        server.publish(c.members, mapOf("chat_id" to c.id, "message_id" to m.id.toString()))
        m.id
    }
    return messageJson(store.messages.first { it.id == id })
}

internal fun StubServer.messengerRoutes() {
    messenger("POST", "chats") {
        val query = json.str("query")?.trim()?.lowercase().orEmpty(); val unread = json.bool("unread_only") ?: false
        val items = store.chats.filter { it.org == org && user.id in it.members }.map { chatJson(it) }
            .filter { query in (it["title"] as String).lowercase() && (!unread || it["unread_count"] as Int > 0) }
            .sortedByDescending { store.messages.lastOrNull { m -> m.chat.id == it["id"] }?.id ?: 0L }
        mapOf("items" to items)
    }
    messenger("GET", "chats/{}/messages") {
        val c = chat(params[0]); val before = q("before_id")?.toLongOrNull() ?: Long.MAX_VALUE
        val older = store.messages.filter { it.chat == c && it.id < before }
        mapOf("items" to older.takeLast(PAGE).map { messageJson(it) }, "has_more" to (older.size > PAGE))
    }
    messenger("POST", "chats/{}/messages") {
        val c = chat(params[0])
        post(c, json.str("client_message_id"), json.str("body")?.takeIf { it.isNotBlank() } ?: throw HttpError(422, "Пустое сообщение"), emptyList())
    }
    messenger("POST", "chats/{}/media") {
        val c = chat(params[0]); val parts = parts()
        fun text(n: String) = parts.firstOrNull { it.name == n && it.filename == null }?.let { String(it.bytes, Charsets.UTF_8) }
        val files = parts.filter { it.filename != null && it.name in listOf("files", "attachments", "file") }
        if (files.isEmpty()) throw HttpError(422, "Нет файла")
        if (files.any { it.bytes.size > 20 * 1024 * 1024 }) throw HttpError(413, "Файл больше 20 МБ")
        post(c, text("client_message_id"), text("body"), files)
    }
    messenger("GET", "employees") {
        val query = q("query")?.lowercase().orEmpty()
        mapOf("items" to store.users.filter { it.org == org && it.active && it != user && (query in it.fullName.lowercase() || query in it.login.lowercase()) }
            .sortedBy { it.fullName }.map { linkedMapOf("id" to it.id, "full_name" to it.fullName, "role_label" to roleLabel(it.role)) })
    }
    messenger("POST", "direct") {
        val peer = listOf("employee_id", "user_id", "member_id", "id", "telegram_id").firstNotNullOfOrNull { k -> json.str(k)?.let { id -> store.users.firstOrNull { it.id == id && it.org == org } } }
            ?: throw HttpError(404, "Сотрудник не найден")
        if (peer == user) throw HttpError(422, "Нельзя написать себе")
        val c = store.chats.firstOrNull { it.org == org && it.type == "DIRECT" && it.members.toSet() == setOf(user.id, peer.id) }
            ?: Chat(newId(), org, "DIRECT", "", mutableListOf(user.id, peer.id), Instant.now()).also { store.chats += it }
        chatJson(c)
    }
    messenger("POST", "groups") {
        val (id, _) = once("group", json.str("operation_id") ?: header("Idempotency-Key") ?: header("X-Idempotency-Key")) {
            val title = json.need("title")
            val members = json.strs("member_ids").map { m -> store.users.firstOrNull { it.id == m && it.org == org }?.id ?: throw HttpError(404, "Сотрудник не найден") }
            if (members.isEmpty()) throw HttpError(422, "Нет участников")
            Chat(newId(), org, "GROUP", title, (listOf(user.id) + members).distinct().toMutableList(), Instant.now()).also { store.chats += it }.id
        }
        chatJson(chat(id))
    }
    messenger("GET", "groups/{}/avatar") { Raw(chat(params[0]).avatar ?: throw HttpError(404, "Нет аватара"), "image/png") }
    messenger("POST", "chats/{}/read") {
        val c = chat(params[0]); val id = json.num("message_id")?.toLong() ?: throw HttpError(422, "Нужен message_id")
        c.lastRead[user.id] = maxOf(c.lastRead[user.id] ?: 0L, id)
        mapOf("status" to "ok")
    }
    messenger("GET", "attachments/{}") {
        val a = store.attachments.firstOrNull { it.id == params[0] } ?: throw HttpError(404, "Файл не найден")
        chat(a.chatId)
        Raw(a.bytes, a.mime, a.name)
    }
}

private val LABELS = mapOf("NEW" to "Новая", "CLAIMED" to "В работе", "PURCHASED" to "Выкуплена", "IN_DELIVERY" to "Передана клиенту", "CANCELLED" to "Отменена")

private fun Call.supplyJson(r: Supply): Map<String, Any?> {
    val mine = r.claimedBy == user.id
    return linkedMapOf(
        "id" to r.id, "number" to r.number.toString(), "part_name" to r.partName, "article" to r.article, "quantity" to r.quantity, "comment" to r.comment,
        "status" to r.status, "status_label" to LABELS[r.status], "branch_name" to org.name, "order_number" to r.orderNumber,
        "car" to r.car?.let { linkedMapOf("model" to it.model, "number" to it.number, "vin" to it.vin) }, "created_by" to r.createdBy, "cancel_reason" to r.cancelReason,
        "is_urgent" to r.urgent, "can_claim" to (r.status == "NEW"), "can_purchase" to (r.status == "CLAIMED" && mine), "can_start_delivery" to (r.status == "PURCHASED" && mine),
        "can_withdraw" to (r.status == "CLAIMED" && mine), "approval_required" to false, "supplier_name" to r.supplierName, "purchase_article" to r.purchaseArticle,
        "purchase_quantity" to r.purchaseQuantity, "proposed_unit_price" to null, "purchase_unit_price" to r.purchasePrice, "purchase_comment" to r.purchaseComment,
        "received_by" to null, "photos" to r.photos.map { mapOf("id" to it) },
    )
}

internal fun StubServer.supplyRoutes() {
    fun supply(method: String, path: String, h: Call.() -> Any?) = api(method, "mobile/supply/$path", bare = true) { role("supplier"); h() }
    fun Call.request(from: String, to: String, change: Supply.() -> Unit = {}): Any {
        val r = store.supplies.firstOrNull { it.id == params[0] && it.org == org } ?: throw HttpError(404, "Заявка не найдена")
        if (r.status != from || (from != "NEW" && r.claimedBy != user.id)) throw HttpError(409, "Заявка в статусе ${r.status}")
        r.change(); r.status = to
        return mapOf("ok" to true)
    }
    supply("GET", "profile") { linkedMapOf("full_name" to user.fullName, "login" to user.login, "branches" to listOf(linkedMapOf("id" to org.id, "name" to org.name))) }
    supply("GET", "requests") {
        val status = q("status")?.uppercase()?.takeUnless { it == "ALL" }; val mine = qBool("only_mine") ?: false
        val visible = store.supplies.filter { it.org == org && (!mine || it.claimedBy == user.id) }.newestFirst { it.createdAt }
        linkedMapOf(
            "counts" to (mapOf("ALL" to visible.size) + visible.groupingBy { it.status }.eachCount()),
            "requests" to visible.filter { status == null || it.status == status }.page(qInt("offset") ?: 0, PAGE).map { supplyJson(it) },
        )
    }
    supply("POST", "requests/{}/claim") { request("NEW", "CLAIMED") { claimedBy = user.id } }
    supply("POST", "requests/{}/purchase") {
        val f = form()
        val supplier = f["supplier_name"]?.trim()?.ifEmpty { null } ?: throw HttpError(422, "Укажите поставщика")
        val qty = f["purchase_quantity"]?.toIntOrNull()?.takeIf { it > 0 } ?: throw HttpError(422, "Неверное количество")
        val price = f["unit_price"]?.trim()?.takeIf { it.replace(',', '.').toDoubleOrNull()?.let { p -> p >= 0 } == true } ?: throw HttpError(422, "Неверная цена")
        request("CLAIMED", "PURCHASED") {
            supplierName = supplier; purchaseQuantity = qty; purchasePrice = price
            purchaseArticle = f["purchase_article"]?.trim()?.ifEmpty { null }; purchaseComment = f["purchase_comment"]?.trim()?.ifEmpty { null }
        }
    }
    supply("POST", "requests/{}/delivery") { request("PURCHASED", "IN_DELIVERY") }
    supply("POST", "requests/{}/withdraw") {
        val reason = form()["reason"]?.trim()?.ifEmpty { null } ?: throw HttpError(422, "Укажите причину")
        request("CLAIMED", "CANCELLED") { cancelReason = reason }
    }
    supply("GET", "photos/{}") {
        if (store.supplies.none { it.org == org && params[0] in it.photos }) throw HttpError(404, "Фото не найдено")
        Raw(store.photos.getValue(params[0]), "image/png")
    }
}
