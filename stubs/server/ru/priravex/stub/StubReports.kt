/*
 * Stand-in backend (stubs/server): reports and the action log, computed from the stored data.
 * Days and months are UTC. Day/month count orders created and completed in the period (revenue =
 * total of the completed ones); employees and employee detail count a master's orders and salary
 * (work cost × master percent); orders and parts reports list rows in a date range; each has an
 * xlsx export. The action log lists the organisation's entries (admin/manager) or the caller's own.
 */
package ru.priravex.stub

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset

private fun Call.orgOrders() = store.orders.filter { it.org == org }

private fun day(d: LocalDate): Pair<Instant, Instant> = d.atStartOfDay().toInstant(ZoneOffset.UTC).let { it to it.plusSeconds(86_400).minusMillis(1) }

private fun Call.date(): LocalDate = q("date")?.let { runCatching { LocalDate.parse(it) }.getOrElse { throw HttpError(422, "Неверная дата") } } ?: LocalDate.now(ZoneOffset.UTC)

private fun Call.month(): Pair<Instant, Instant> {
    val start = LocalDate.of(qInt("year") ?: LocalDate.now(ZoneOffset.UTC).year, (qInt("month") ?: LocalDate.now(ZoneOffset.UTC).monthValue).also { if (it !in 1..12) throw HttpError(422, "Неверный месяц") }, 1)
    return start.atStartOfDay().toInstant(ZoneOffset.UTC) to start.plusMonths(1).atStartOfDay().toInstant(ZoneOffset.UTC).minusMillis(1)
}

private fun Call.orderRow(o: Order): Map<String, Any?> {
    val car = store.cars.first { it.id == o.carId }
    return linkedMapOf(
        "order_id" to o.id, "order_number" to o.number, "car_number" to car.number, "car_model" to car.model,
        "client_name" to store.clients.firstOrNull { it.id == car.clientId }?.fullName, "master_name" to store.users.firstOrNull { it.id == o.masterId }?.fullName,
        "status" to o.status, "work_cost" to o.workCost, "parts_cost" to o.partsCost, "total_cost" to o.total, "created_at" to iso(o.createdAt),
        "completed_at" to iso(o.completedAt), "master_salary" to o.salary,
    )
}

private val ORDER_HEADER = listOf("Номер", "Создан", "Завершён", "Статус", "Автомобиль", "Госномер", "Клиент", "Мастер", "Работы", "Запчасти", "Итого")
private fun Call.orderCells(o: Order) = orderRow(o).let { listOf(it["order_number"], it["created_at"], it["completed_at"], it["status"], it["car_model"], it["car_number"], it["client_name"], it["master_name"], it["work_cost"], it["parts_cost"], it["total_cost"]) }

private fun Call.dayReport(d: LocalDate): Map<String, Any?> {
    val (from, to) = day(d); val orders = orgOrders()
    val done = orders.filter { it.completedAt?.within(from, to) == true }
    return linkedMapOf(
        "date" to d.toString(), "orders_created" to orders.count { it.createdAt.within(from, to) }, "orders_completed" to done.size,
        "orders_in_progress" to orders.count { it.status == "IN_PROGRESS" }, "revenue" to done.sumOf { it.total },
        "actions_count" to store.log.count { it.org == org && it.createdAt.within(from, to) },
    )
}

private fun Call.byMasters(done: List<Order>) = store.users.filter { it.org == org && it.role == "master" }.map { m ->
    val mine = done.filter { it.masterId == m.id }
    linkedMapOf("master_id" to m.id, "master_name" to m.fullName, "orders_completed" to mine.size, "total_works" to mine.sumOf { it.workCost }, "total_salary" to mine.sumOf { it.salary })
}

private fun Call.ordersInRange(): List<Order> {
    val from = bound(q("date_from"), false); val to = bound(q("date_to"), true); val master = q("master_id")
    return orgOrders().filter { it.createdAt.within(from, to) && (master == null || it.masterId == master) }.newestFirst { it.createdAt }
}

private fun Call.partsMovements(): List<Movement> {
    val from = bound(q("date_from"), false); val to = bound(q("date_to"), true)
    return store.movements.filter { it.org == org && it.createdAt.within(from, to) }.newestFirst { it.createdAt }
}

private fun Call.employee(): Map<String, Any?> {
    val u = userById(params[0])
    val from = bound(q("date_from"), false); val to = bound(q("date_to"), true)
    val mine = orgOrders().filter { it.masterId == u.id }
    val done = mine.filter { it.completedAt?.within(from, to) == true }
    val revenue = done.sumOf { it.total }
    return linkedMapOf(
        "master" to linkedMapOf("id" to u.id, "full_name" to u.fullName, "login" to u.login, "role" to u.role, "avatar_url" to server.avatarUrl(u), "is_active" to u.active),
        "period" to linkedMapOf(
            "date_from" to (q("date_from") ?: (mine.minOfOrNull { it.createdAt } ?: Instant.now()).atZone(ZoneOffset.UTC).toLocalDate().toString()),
            "date_to" to (q("date_to") ?: LocalDate.now(ZoneOffset.UTC).toString()),
        ),
        "summary" to linkedMapOf(
            "orders_completed" to done.size, "orders_in_progress" to mine.count { it.status == "IN_PROGRESS" }, "revenue" to revenue,
            "salary" to done.sumOf { it.salary }, "avg_check" to if (done.isEmpty()) 0.0 else revenue / done.size,
        ),
        "orders" to mine.filter { it.createdAt.within(from, to) }.newestFirst { it.createdAt }.map { orderRow(it) },
        "actions" to store.log.filter { it.user == u && it.createdAt.within(from, to) }.newestFirst { it.createdAt }.take(200).map {
            linkedMapOf("id" to it.id, "action_type" to it.type, "created_at" to iso(it.createdAt), "order_number" to store.orders.firstOrNull { o -> o.id == it.orderId }?.number, "comment" to it.comment)
        },
    )
}

private fun Call.actions(mine: Boolean): List<Any> {
    val type = q("action_type"); val order = q("order_id"); val who = if (mine) user.id else q("user_id") ?: q("master_id")
    val from = bound(q("date_from"), false); val to = bound(q("date_to"), true)
    return store.log.filter {
        it.org == org && (who == null || it.user.id == who) && (type == null || it.type == type) && (order == null || it.orderId == order) && it.createdAt.within(from, to)
    }.newestFirst { it.createdAt }.page(skip, limit(200)).map { server.logJson(it) }
}

internal fun StubServer.reportRoutes() {
    fun report(path: String, h: Call.() -> Any?) = api("GET", "reports/$path") { role("admin", "manager"); h() }
    report("day") { dayReport(date()) }
    report("day/export") {
        val d = date(); val (from, to) = day(d)
        xlsx("day_$d", ORDER_HEADER, orgOrders().filter { it.createdAt.within(from, to) || it.completedAt?.within(from, to) == true }.map { orderCells(it) })
    }
    report("month") {
        val (from, to) = month(); val orders = orgOrders(); val done = orders.filter { it.completedAt?.within(from, to) == true }
        val d = from.atZone(ZoneOffset.UTC)
        linkedMapOf(
            "year" to d.year, "month" to d.monthValue, "orders_created" to orders.count { it.createdAt.within(from, to) }, "orders_completed" to done.size,
            "revenue" to done.sumOf { it.total }, "by_masters" to byMasters(done),
        )
    }
    report("month/export") {
        val (from, to) = month(); val done = orgOrders().filter { it.completedAt?.within(from, to) == true }
        xlsx("month_${from.atZone(ZoneOffset.UTC).toLocalDate().toString().take(7)}", listOf("Мастер", "Завершено заказов", "Сумма работ", "Зарплата"),
            byMasters(done).map { listOf(it["master_name"], it["orders_completed"], it["total_works"], it["total_salary"]) })
    }
    report("employees") {
        val start = monthStart()
        val rows = store.users.filter { it.org == org && it.role != "supplier" }.map { u ->
            val mine = orgOrders().filter { it.masterId == u.id }
            linkedMapOf(
                "user_id" to u.id, "full_name" to u.fullName, "login" to u.login, "role" to u.role, "is_active" to u.active,
                "orders_completed" to mine.count { it.status == "COMPLETED" }, "orders_in_progress" to mine.count { it.status == "IN_PROGRESS" },
                "earned_this_month" to mine.filter { it.completedAt?.isBefore(start) == false }.sumOf { it.salary },
            )
        }
        linkedMapOf("total" to rows.size, "employees" to rows)
    }
    report("employee/{}") { employee() }
    report("employee/{}/export") {
        val u = userById(params[0]); val from = bound(q("date_from"), false); val to = bound(q("date_to"), true)
        xlsx("employee_${u.login}", ORDER_HEADER + "Зарплата", orgOrders().filter { it.masterId == u.id && it.createdAt.within(from, to) }.newestFirst { it.createdAt }.map { orderCells(it) + it.salary })
    }
    report("orders") {
        val all = ordersInRange()
        linkedMapOf("total" to all.size, "orders" to all.take(limit(500)).map { orderRow(it) - "master_salary" })
    }
    report("orders/export") { xlsx("orders", ORDER_HEADER, ordersInRange().map { orderCells(it) }) }
    report("parts") {
        val parts = store.parts.filter { it.org == org }.sortedBy { it.name }
        linkedMapOf(
            "balances" to parts.map { stockJson(it) + mapOf("price" to it.price, "total_value" to it.quantity * it.price) },
            "movements" to partsMovements().take(500).map {
                linkedMapOf("movement_id" to it.id, "part_name" to it.part.name, "operation_type" to it.type, "quantity" to it.quantity, "price" to it.price, "user_name" to it.user.fullName, "created_at" to iso(it.createdAt))
            },
            "total_stock_value" to parts.sumOf { it.quantity * it.price },
        )
    }
    report("parts/export") {
        xlsx("parts", listOf("Дата", "Запчасть", "Операция", "Количество", "Цена", "Сотрудник"),
            partsMovements().map { listOf(iso(it.createdAt), it.part.name, it.type, it.quantity, it.price, it.user.fullName) })
    }
    api("GET", "action-log") { role("admin", "manager"); actions(false) }
    api("GET", "action-log/my") { actions(true) }
}
