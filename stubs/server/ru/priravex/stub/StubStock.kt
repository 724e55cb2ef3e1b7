/*
 * Stand-in backend (stubs/server): parts and stock. Parts with balances, income, manual write-off
 * and inventory (each a stock movement and an action-log entry), low stock, the movement list with
 * its filters, xlsx export of stocks/movements/low stock, and xlsx import (preview, then apply of
 * the same file by its sha256). Import sheet: first sheet, a header row, then one part per row with
 * columns Артикул, Наименование, Количество, Мин. остаток, Цена (found by header text, else in that
 * order); a part is matched by article; apply sets the balance to the file's quantity.
 */
package ru.priravex.stub

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration
import java.time.Instant
import org.apache.poi.ss.usermodel.DataFormatter
import org.apache.poi.xssf.usermodel.XSSFWorkbook

/**
 * Registers the part and stock routes on StubServer and keeps every balance change in this file
 * inside move, which adjusts the part's quantity, appends a Movement and writes an action-log
 * entry. Income, write-off and inventory go through stockOp, which wraps move in once, so a
 * repeated operation_id leaves the balance untouched and only reports it. Both import handlers run
 * analyse on the uploaded file; it reads the first sheet through DataFormatter, skips blank rows,
 * finds columns by header text and sorts each row into valid rows, errors (the first failing check
 * gives the reason) or missing-price warnings. Apply demands the preview's file_hash and records
 * org:hash in importedHashes before it changes any part. It creates parts for unknown articles
 * with an income and brings known ones to the file's quantity with an inventory movement. All
 * lookups are limited to the caller's org.
 */
internal const val XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"

/** One sheet with a header row; numbers stay numbers. */
internal fun xlsx(name: String, header: List<String>, rows: List<List<Any?>>): Raw {
    val out = ByteArrayOutputStream()
    XSSFWorkbook().use { wb ->
        val sheet = wb.createSheet(name)
        (listOf(header) + rows).forEachIndexed { r, values ->
            val row = sheet.createRow(r)
            values.forEachIndexed { c, v ->
                val cell = row.createCell(c)
                when (v) { is Number -> cell.setCellValue(v.toDouble()); is Boolean -> cell.setCellValue(if (v) "да" else "нет"); null -> {}; else -> cell.setCellValue(v.toString()) }
            }
        }
        wb.write(out)
    }
    return Raw(out.toByteArray(), XLSX, "$name.xlsx")
}

private class Row(val n: Int, val article: String, val name: String, val quantity: Int, val min: Int, val price: Double?)

private class Analysis(val rows: List<Row>, val errors: List<Map<String, Any?>>, val warnings: List<Map<String, Any?>>, val total: Int)

private fun Call.analyse(bytes: ByteArray): Analysis {
    val cells = runCatching {
        XSSFWorkbook(ByteArrayInputStream(bytes)).use { wb ->
            val f = DataFormatter()
            wb.getSheetAt(0).mapNotNull { row -> (0 until maxOf(row.lastCellNum.toInt(), 0)).map { f.formatCellValue(row.getCell(it)).trim() }.takeIf { it.any(String::isNotEmpty) }?.let { row.rowNum + 1 to it } }
        }
    }.getOrElse { throw HttpError(422, "Не удалось прочитать xlsx") }
    if (cells.isEmpty()) throw HttpError(422, "Файл пуст")
    val head = cells[0].second.map { it.lowercase() }
    fun col(default: Int, vararg keys: String) = head.indexOfFirst { h -> keys.any { it in h } }.takeIf { it >= 0 } ?: default
    val minCol = col(3, "мин", "min")
    val cArticle = col(0, "артикул", "article"); val cName = col(1, "наименование", "название", "name")
    val cQty = head.indices.firstOrNull { i -> i != minCol && listOf("кол", "остат", "quantity").any { it in head[i] } } ?: 2
    val cPrice = col(4, "цена", "price")
    val rows = mutableListOf<Row>(); val errors = mutableListOf<Map<String, Any?>>(); val warnings = mutableListOf<Map<String, Any?>>()
    val seen = mutableSetOf<String>()
    for ((n, v) in cells.drop(1)) {
        fun at(i: Int) = v.getOrNull(i).orEmpty()
        val article = at(cArticle); val name = at(cName)
        fun num(s: String) = s.replace(" ", "").replace(',', '.').toDoubleOrNull()
        val qty = num(at(cQty)); val min = if (at(minCol).isEmpty()) 0.0 else num(at(minCol)); val price = if (at(cPrice).isEmpty()) null else num(at(cPrice))
        val reason = when {
            article.isEmpty() -> "Не указан артикул"
            name.isEmpty() -> "Не указано наименование"
            qty == null || qty < 0 || qty % 1 != 0.0 -> "Неверное количество"
            min == null || min < 0 || min % 1 != 0.0 -> "Неверный минимальный остаток"
            at(cPrice).isNotEmpty() && (price == null || price < 0) -> "Неверная цена"
            !seen.add(article.lowercase()) -> "Артикул повторяется в файле"
            else -> null
        }
        if (reason != null) { errors += linkedMapOf("row_number" to n, "article" to article.ifEmpty { null }, "name" to name.ifEmpty { null }, "reason" to reason); continue }
        if (price == null) warnings += linkedMapOf("row_number" to n, "article" to article, "name" to name, "reason" to "Цена не указана")
        rows += Row(n, article, name, qty!!.toInt(), min!!.toInt(), price)
    }
    return Analysis(rows, errors, warnings, cells.size - 1)
}

private fun Call.partByArticle(article: String) = store.parts.firstOrNull { it.org == org && it.article.equals(article, true) }

private fun Call.importFile() = parts().firstOrNull { it.filename != null } ?: parts().firstOrNull { it.name == "file" } ?: throw HttpError(422, "Нет файла")

private fun Call.move(p: Part, type: String, qty: Int, price: Double?, comment: String?) {
    p.quantity += qty
    store.movements += Movement(newId(), org, p, type, qty, price, comment, null, user, Instant.now())
    log(type, listOfNotNull("${p.name}: ${if (qty > 0) "+" else ""}$qty", comment).joinToString(", "), partId = p.id)
}

/** Runs a stock operation once per operation_id and answers the part's balance. */
private fun Call.stockOp(block: (Part) -> Unit): Any {
    val p = partById(params[0])
    once("stock", json.str("operation_id")) { block(p) }
    return linkedMapOf("part_id" to p.id, "quantity" to p.quantity)
}

private fun Call.movements(): List<Movement> {
    val type = q("operation_type"); val part = q("part_id"); val who = q("user_id"); val order = q("order_id")
    val from = bound(q("date_from"), false); val to = bound(q("date_to"), true)
    return store.movements.filter {
        it.org == org && (type == null || it.type == type) && (part == null || it.part.id == part) && (who == null || it.user.id == who) &&
            (order == null || it.orderId == order) && it.createdAt.within(from, to)
    }.newestFirst { it.createdAt }
}

internal fun StubServer.partRoutes() {
    api("POST", "parts") {
        val name = json.need("name"); val article = json.str("article")?.trim()?.ifEmpty { null }
        val price = json.num("price") ?: 0.0; val min = json.int("min_quantity") ?: 0; val initial = json.int("initial_quantity") ?: 0
        if (price < 0 || min < 0 || initial < 0) throw HttpError(422, "Значения не могут быть отрицательными")
        if (article != null && partByArticle(article) != null) throw HttpError(409, "Артикул уже есть")
        val p = Part(newId(), org, name, article, price, min, Instant.now()).also { store.parts += it }
        log("part_created", p.name, partId = p.id)
        if (initial > 0) move(p, "income", initial, price, "Начальный остаток")
        partJson(p)
    }
    api("PUT", "parts/{}") {
        val p = partById(params[0])
        val name = json.str("name")?.trim(); val article = json.str("article")?.trim()?.ifEmpty { null }; val price = json.num("price"); val min = json.int("min_quantity")
        if (name?.isEmpty() == true || (price ?: 0.0) < 0 || (min ?: 0) < 0) throw HttpError(422, "Неверные значения")
        if (article != null && partByArticle(article).let { it != null && it != p }) throw HttpError(409, "Артикул уже есть")
        name?.let { p.name = it }; article?.let { p.article = it }; price?.let { p.price = it }; min?.let { p.minQuantity = it }
        log("part_updated", p.name, partId = p.id)
        partJson(p)
    }
    fun Call.search(): List<Part> {
        val s = q("search")?.lowercase()
        return store.parts.filter { it.org == org && (s == null || s in it.name.lowercase() || s in it.article.orEmpty().lowercase()) }.newestFirst { it.createdAt }
    }
    api("GET", "parts") { search().page(skip, limit(200)).map { partJson(it) } }
    api("GET", "parts/with-stock") { search().page(skip, limit(500)).map { partJson(it) + mapOf("quantity" to it.quantity, "is_low_stock" to it.low) } }
    api("GET", "parts/{}/stock") { stockJson(partById(params[0])) }
    api("GET", "parts/low-stock") {
        store.parts.filter { it.org == org && it.low }.map { linkedMapOf("part_id" to it.id, "part_name" to it.name, "quantity" to it.quantity, "min_quantity" to it.minQuantity) }
    }
    api("POST", "parts/{}/stock") {
        stockOp { p ->
            val qty = json.int("quantity")?.takeIf { it > 0 } ?: throw HttpError(422, "Количество должно быть больше нуля")
            val price = json.num("price") ?: json.num("actual_price") ?: p.price
            if (price < 0) throw HttpError(422, "Цена < 0")
            move(p, "income", qty, price, json.str("comment"))
        }
    }
    api("POST", "parts/{}/write-off-manual") {
        stockOp { p ->
            val qty = json.int("quantity")?.takeIf { it > 0 } ?: throw HttpError(422, "Количество должно быть больше нуля")
            if (qty > p.quantity) throw HttpError(409, "Недостаточно на складе: ${p.quantity}")
            move(p, "write_off_manual", -qty, p.price, json.need("reason"))
        }
    }
    api("POST", "parts/{}/inventory") {
        stockOp { p ->
            val actual = json.int("actual_quantity")?.takeIf { it >= 0 } ?: throw HttpError(422, "Неверный фактический остаток")
            move(p, "inventory", actual - p.quantity, p.price, json.str("reason"))
        }
    }
    api("GET", "stock-movements") { role("admin", "manager"); movements().page(skip, limit(100)).map { movementJson(it) } }
    api("GET", "stock/export") {
        role("admin", "manager")
        val all = store.parts.filter { it.org == org }.sortedBy { it.name }
        val balances = listOf("Артикул", "Наименование", "Количество", "Мин. остаток", "Цена", "Сумма")
        fun rows(list: List<Part>) = list.map { listOf(it.article, it.name, it.quantity, it.minQuantity, it.price, it.quantity * it.price) }
        when (q("export_type") ?: "stocks") {
            "stocks" -> xlsx("stocks", balances, rows(all))
            "low_stock" -> xlsx("low_stock", balances, rows(all.filter { it.low }))
            "movements" -> {
                val since = Instant.now().minus(Duration.ofDays((qInt("days") ?: 30).toLong()))
                xlsx("movements", listOf("Дата", "Запчасть", "Операция", "Количество", "Цена", "Сотрудник", "Комментарий"),
                    movements().filter { it.createdAt.isAfter(since) }.map { listOf(iso(it.createdAt), it.part.name, it.type, it.quantity, it.price, it.user.fullName, it.comment) })
            }
            else -> throw HttpError(422, "Неизвестный export_type")
        }
    }
    api("POST", "stock/import/preview") {
        role("admin", "manager")
        val file = importFile(); val a = analyse(file.bytes); val fileHash = sha256(file.bytes)
        val (fresh, known) = a.rows.partition { partByArticle(it.article) == null }
        linkedMapOf(
            "filename" to (file.filename ?: "import.xlsx"), "file_hash" to fileHash,
            "summary" to linkedMapOf("total_rows" to a.total, "new_parts" to fresh.size, "updated_parts" to known.size, "rows_with_errors" to a.errors.size, "rows_with_warnings" to a.warnings.size),
            "preview_new" to fresh.map { linkedMapOf("row_number" to it.n, "article" to it.article, "name" to it.name, "quantity" to it.quantity, "min_quantity" to it.min, "price" to (it.price ?: 0.0)) },
            "preview_updated" to known.map { r ->
                val p = partByArticle(r.article)!!
                linkedMapOf(
                    "row_number" to r.n, "part_id" to p.id, "article" to r.article, "old_name" to p.name, "new_name" to r.name, "old_price" to p.price, "new_price" to (r.price ?: p.price),
                    "old_min_quantity" to p.minQuantity, "new_min_quantity" to r.min, "current_quantity" to p.quantity, "new_quantity" to r.quantity, "quantity_delta" to r.quantity - p.quantity,
                )
            },
            "errors" to a.errors, "warnings" to a.warnings, "already_imported" to ("${org.id}:${fileHash}" in store.importedHashes),
        )
    }
    api("POST", "stock/import/apply") {
        role("admin", "manager")
        val file = importFile(); val fileHash = sha256(file.bytes)
        if (q("file_hash") != fileHash) throw HttpError(409, "Файл изменился после предпросмотра")
        val a = analyse(file.bytes); val updatePrices = qBool("update_prices") ?: false
        if (!store.importedHashes.add("${org.id}:$fileHash")) throw HttpError(409, "Этот файл уже импортирован")
        var added = 0; var updated = 0
        for (r in a.rows) {
            val p = partByArticle(r.article)
            if (p == null) {
                val n = Part(newId(), org, r.name, r.article, r.price ?: 0.0, r.min, Instant.now()).also { store.parts += it }
                if (r.quantity > 0) move(n, "income", r.quantity, n.price, "Импорт")
                added++
            } else {
                p.name = r.name; p.minQuantity = r.min
                if (updatePrices && r.price != null) p.price = r.price
                if (r.quantity != p.quantity) move(p, "inventory", r.quantity - p.quantity, p.price, "Импорт")
                updated++
            }
        }
        val message = "Импорт выполнен: новых $added, обновлено $updated, ошибок ${a.errors.size}"
        log("stock_import", "${file.filename ?: "import.xlsx"}: $message")
        linkedMapOf(
            "import_log_id" to newId(), "filename" to (file.filename ?: "import.xlsx"), "file_hash" to fileHash, "total_rows" to a.total, "new_parts" to added,
            "updated_parts" to updated, "errors_count" to a.errors.size, "warnings_count" to a.warnings.size, "message" to message,
        )
    }
}
