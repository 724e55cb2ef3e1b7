/*
 * Stand-in backend (stubs/server): work orders, clients and cars, and the offline sync batch.
 * Orders are created in full (client and car inline or by id; operation_id makes it idempotent),
 * listed newest first with status/master/car filters and skip/limit, and moved through their
 * stages by actions (take_to_work → start_diagnostics → diagnostics_completed → complete, pause,
 * resume; part write_off/return move stock). An action's operation_id makes a repeat answer
 * was_duplicate. POST sync applies the same operations and answers processed/duplicate/rejected
 * (api-contract.md Appendix A). Masters see orders assigned to them or to nobody.
 */
package ru.priravex.stub

import com.google.gson.JsonObject
import java.time.Instant

/** Creates an order from an orders/full body (or a sync payload); the key makes it idempotent. */
private fun Call.createOrder(b: JsonObject, key: String?): Pair<Order, Boolean> {
    val (id, dup) = once("create", key) {
        // Everything is checked before the inline client and car are stored.
        val master = b.str("master_id")?.let { userById(it) }?.also { if (it.role != "master" || !it.active) throw HttpError(422, "Это не активный мастер") }
        val post = b.str("post_id")?.let { p -> store.posts.firstOrNull { it.id == p && it.org == org } ?: throw HttpError(404, "Пост не найден") }
        val cost = b.num("work_cost") ?: 0.0; val percent = b.num("master_percent") ?: 30.0
        if (cost < 0 || percent !in 0.0..100.0) throw HttpError(422, "Неверная стоимость или процент")
        if (b.str("car_id") == null) b.obj("car")?.need("car_number") ?: throw HttpError(422, "Нужен автомобиль")
        if (b.str("car_id") == null && b.str("client_id") == null) b.obj("client")?.need("full_name") ?: throw HttpError(422, "Нужен клиент")
        val car = b.str("car_id")?.let { carById(it) } ?: run {
            val inline = b.obj("car") ?: throw HttpError(422, "Нужен автомобиль")
            val client = b.str("client_id")?.let { clientById(it) } ?: b.obj("client")?.let {
                Client(newId(), org, it.need("full_name"), it.str("phone")?.trim().orEmpty(), Instant.now()).also { c -> store.clients += c; log("client_created", c.fullName) }
            } ?: throw HttpError(422, "Нужен клиент")
            Car(newId(), org, client.id, inline.need("car_number"), inline.str("car_model")?.trim().orEmpty(), inline.str("vin")?.trim()?.ifEmpty { null }, Instant.now(), inline.int("brand_id"), inline.int("model_id"))
                .also { store.cars += it; log("car_created", "${it.number} ${it.model}") }
        }
        val number = (store.orders.filter { it.org == org }.maxOfOrNull { it.number } ?: 1000L) + 1
        val o = Order(newId(), org, number, car.id, master?.id, post?.id, b.str("client_notes").orEmpty(), cost, percent, Instant.now())
        store.orders += o
        log("order_created", o.notes.ifBlank { null }, o.id)
        o.id
    }
    return orderById(id) to dup
}

/** Applies one stage or part action to [o]; answers the action's log entry. */
private fun Call.act(o: Order, type: String, comment: String?, partId: String?, quantity: Int?): LogEntry {
    if (user.role == "master" && o.masterId != user.id && !(o.masterId == null && type == "take_to_work")) throw HttpError(403, "Заказ назначен другому мастеру")
    if (user.role == "supplier") throw HttpError(403, "Недоступно для роли supplier")
    fun need(ok: Boolean) { if (!ok) throw HttpError(409, "Действие $type недоступно: заказ ${o.status}/${o.stage}") }
    var note = comment
    when (type) {
        "take_to_work" -> { need(o.status == "NEW"); o.status = "IN_PROGRESS"; if (o.masterId == null) o.masterId = user.id }
        "start_diagnostics" -> { need(o.status == "IN_PROGRESS" && o.stage == "NOT_STARTED"); o.stage = "DIAGNOSTICS" }
        "diagnostics_completed" -> { need(o.status == "IN_PROGRESS" && o.stage == "DIAGNOSTICS"); o.stage = "REPAIR" }
        "pause" -> { need(o.status == "IN_PROGRESS"); o.status = "PAUSED" }
        "resume" -> { need(o.status == "PAUSED"); o.status = "IN_PROGRESS" }
        "complete" -> { need(o.status == "IN_PROGRESS" && o.stage == "REPAIR"); o.status = "COMPLETED"; o.completedAt = Instant.now() }
        "write_off", "return" -> {
            need(o.status == "IN_PROGRESS")
            val part = partById(partId ?: throw HttpError(422, "Нужна запчасть"))
            val qty = quantity?.takeIf { it > 0 } ?: throw HttpError(422, "Количество должно быть больше нуля")
            if (type == "write_off") {
                if (part.quantity < qty) throw HttpError(409, "Недостаточно на складе: ${part.quantity}")
                o.parts.firstOrNull { it.part == part && it.price == part.price }?.let { it.quantity += qty } ?: run { o.parts += OrderPart(newId(), part, qty, part.price) }
                part.quantity -= qty
            } else {
                val lines = o.parts.filter { it.part == part }
                if (lines.sumOf { it.quantity } < qty) throw HttpError(409, "В заказе меньше ${part.name}")
                var left = qty
                for (l in lines.reversed()) { val d = minOf(left, l.quantity); l.quantity -= d; left -= d }
                o.parts.removeAll { it.quantity == 0 }
                part.quantity += qty
            }
            store.movements += Movement(newId(), org, part, type, if (type == "write_off") -qty else qty, part.price, comment, o.id, user, Instant.now())
            note = listOfNotNull("${part.name} × $qty", comment).joinToString(": ")
        }
        else -> throw HttpError(422, "Неизвестное действие $type")
    }
    return log(type, note, o.id, partId)
}

private fun actionJson(e: LogEntry, o: Order) =
    linkedMapOf("action_id" to e.id, "order_status" to o.status, "work_stage" to o.stage, "created_at" to iso(e.createdAt), "was_duplicate" to false)

internal fun StubServer.orderRoutes() {
    api("POST", "orders/full") { server.orderJson(createOrder(json, json.str("operation_id")).first, true) }
    api("GET", "orders") {
        val status = q("status"); val master = q("master_id"); val car = q("car_id")
        store.orders.filter {
            it.org == org && (status == null || it.status == status) && (master == null || it.masterId == master) && (car == null || it.carId == car) &&
                (user.role != "master" || it.masterId == user.id || it.masterId == null)
        }.newestFirst { it.createdAt }.page(skip, limit(100)).map { server.orderJson(it, false) }
    }
    api("GET", "orders/{}") { server.orderJson(orderById(params[0]), true) }
    api("POST", "orders/{}/actions") {
        val o = orderById(params[0])
        val (answer, dup) = once("action", json.need("operation_id")) {
            actionJson(act(o, json.need("action_type"), json.str("comment"), json.str("part_id"), json.int("quantity")), o)
        }
        if (dup) LinkedHashMap(answer).also { it["was_duplicate"] = true } else answer
    }
    api("GET", "orders/masters/available") {
        store.users.filter { it.org == org && it.role == "master" && it.active }.map { server.userJson(it) }
    }
    api("GET", "orders/posts/available") { store.posts.filter { it.org == org }.map { postJson(it, store) } }
    api("GET", "orders/cars/brands") { store.brands.filter { it.org == org }.sortedBy { it.name }.map { linkedMapOf("id" to it.id, "name" to it.name) } }
    api("GET", "orders/cars/models") {
        val brand = qInt("brand_id") ?: throw HttpError(422, "Нужен brand_id")
        store.models.filter { it.brandId == brand && store.brands.any { b -> b.id == brand && b.org == org } }.sortedBy { it.name }
            .map { linkedMapOf("id" to it.id, "name" to it.name, "brand_id" to it.brandId) }
    }
    api("POST", "orders/cars/brands") {
        val name = json.need("name")
        val b = store.brands.firstOrNull { it.org == org && it.name.equals(name, true) } ?: Brand(store.nextIntId++, org, name).also { store.brands += it }
        linkedMapOf("id" to b.id, "name" to b.name)
    }
    api("POST", "orders/cars/models") {
        val name = json.need("name"); val brand = json.int("brand_id") ?: throw HttpError(422, "Нужен brand_id")
        if (store.brands.none { it.id == brand && it.org == org }) throw HttpError(404, "Марка не найдена")
        val m = store.models.firstOrNull { it.brandId == brand && it.name.equals(name, true) } ?: Model(store.nextIntId++, brand, name).also { store.models += it }
        linkedMapOf("id" to m.id, "name" to m.name, "brand_id" to m.brandId)
    }

    api("POST", "sync") {
        val results = json.get("operations")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asJsonObject }.orEmpty().map { op ->
            val opId = op.str("operation_id"); val type = op.str("operation_type"); val p = op.obj("payload") ?: JsonObject()
            try {
                val local = p.str("local_order_id")
                val (result, dup) = when (type) {
                    "create_order_full" -> {
                        val (o, dup) = createOrder(p, opId)
                        if (local != null) store.once["${org.id}:local:$local"] = o.id
                        linkedMapOf("local_order_id" to local, "order_id" to o.id) to dup
                    }
                    else -> {
                        val orderId = p.str("order_id")?.let { if (it.startsWith("local_")) store.once["${org.id}:local:$it"] as String? else it }
                        val o = orderById(orderId)
                        val (answer, dup) = once("action", opId) { actionJson(act(o, p.str("action_type") ?: type.orEmpty(), p.str("comment"), p.str("part_id"), p.int("quantity")), o) }
                        linkedMapOf("order_id" to o.id, "order_status" to answer["order_status"], "work_stage" to answer["work_stage"], "action_id" to answer["action_id"]) to dup
                    }
                }
                linkedMapOf("operation_id" to opId, "status" to if (dup) "duplicate" else "processed", "message" to null, "result" to result)
            } catch (e: HttpError) {
                linkedMapOf("operation_id" to opId, "status" to "rejected", "message" to e.message, "result" to null)
            }
        }
        mapOf("results" to results)
    }
}

internal fun StubServer.directoryRoutes() {
    api("GET", "clients") {
        val search = q("search")?.lowercase(); val all = qBool("include_archived") ?: false
        store.clients.filter { it.org == org && (all || it.active) && (search == null || search in it.fullName.lowercase() || search in it.phone) }
            .newestFirst { it.createdAt }.page(skip, limit(500)).map { clientJson(it) }
    }
    api("GET", "clients/{}") { clientJson(clientById(params[0])) }
    api("POST", "clients") {
        val c = Client(newId(), org, json.need("full_name"), json.str("phone")?.trim().orEmpty(), Instant.now()).also { store.clients += it }
        log("client_created", c.fullName)
        clientJson(c)
    }
    api("PUT", "clients/{}") {
        val c = clientById(params[0])
        json.str("full_name")?.let { c.fullName = it.trim().ifEmpty { throw HttpError(422, "Пустое имя") } }
        json.str("phone")?.let { c.phone = it.trim() }
        json.bool("is_active")?.let { c.active = it }
        log("client_updated", c.fullName)
        clientJson(c)
    }
    for ((path, active) in listOf("archive" to false, "restore" to true)) {
        api("POST", "clients/{}/$path") { clientJson(clientById(params[0]).also { it.active = active; log("client_$path", it.fullName) }) }
        api("POST", "cars/{}/$path") { carJson(carById(params[0]).also { it.active = active; log("car_$path", "${it.number} ${it.model}") }) }
    }
    api("GET", "cars") {
        val client = q("client_id"); val search = q("search")?.lowercase(); val all = qBool("include_archived") ?: false
        store.cars.filter {
            it.org == org && (all || it.active) && (client == null || it.clientId == client) &&
                (search == null || listOfNotNull(it.number, it.model, it.vin).any { f -> search in f.lowercase() })
        }.newestFirst { it.createdAt }.page(skip, limit(500)).map { carJson(it) }
    }
    api("GET", "cars/{}") { carJson(carById(params[0])) }
    api("POST", "cars") {
        val client = clientById(json.need("client_id"))
        val c = Car(newId(), org, client.id, json.need("car_number"), json.str("car_model")?.trim().orEmpty(), json.str("vin")?.trim()?.ifEmpty { null }, Instant.now(), json.int("brand_id"), json.int("model_id"))
        store.cars += c
        log("car_created", "${c.number} ${c.model}")
        carJson(c)
    }
    api("PUT", "cars/{}") {
        val c = carById(params[0])
        json.str("car_number")?.let { c.number = it.trim().ifEmpty { throw HttpError(422, "Пустой номер") } }
        json.str("car_model")?.let { c.model = it.trim() }
        if (json.has("vin")) c.vin = json.str("vin")?.trim()?.ifEmpty { null }
        json.bool("is_active")?.let { c.active = it }
        log("car_updated", "${c.number} ${c.model}")
        carJson(c)
    }
}
