/*
 * Filters order summaries by a free-text query and a creation-date range. apply checks the date
 * range first, then matches tries several criteria in turn and stops at the first hit: order
 * number, normalized plate, the caller's set of matched client ids, and finally a substring search
 * over model, VIN, master name and notes. normalizePlate is applied to both the query and the
 * stored plate, so spaces, hyphens and Latin look-alike letters do not affect the plate match.
 */
package ru.priravex.app.ui.orders.list

import java.time.ZoneId
import ru.priravex.app.data.model.OrderShortDto
import ru.priravex.app.data.model.UserShortDto
import ru.priravex.app.util.DateRange

/**
 * Поиск по списку заказов. Принимаем свободный ввод: «аб 123 аб 78», «AB123AB78», «буквы Вс-04»,
 * «ВВ04» — всё это нормализуется в **гос. номер** (буквы без пробелов/дефисов, привычная транслится
 * латиницей в кириллицу). Дополнительно ищем по № заказа, авто/VIN, имени мастера и заметке.
 */
object OrderSearch {

    // Визуально одинаковые латинские/кириллические буквы на гос. номере → приводим к кириллице.
    private const val LATIN = "abekmhopctyx"
    /**
     * The two strings are parallel: the letter at index i in LATIN maps to the letter at index i
     * in CYRILLIC, so their lengths and order must stay aligned.
     */
    private const val CYRILLIC = "авекмнорстух"

    /**
     * Lowercases, drops spaces and hyphens, and maps Latin look-alikes to Cyrillic; digits and any
     * other character pass through unchanged, so "AB 12-3" and "ab123" normalize the same.
     */
    fun normalizePlate(value: String): String = buildString(value.length) {
        value.lowercase().forEach { ch ->
            if (ch == ' ' || ch == '-') return@forEach
            append(LATIN.indexOf(ch).let { if (it >= 0) CYRILLIC[it] else ch })
        }
    }

    fun matches(order: OrderShortDto, query: String, clientIds: Set<String> = emptySet()): Boolean {
        val raw = query.trim().removePrefix("№").trim()
        // If nothing remains, as with the query "№ ", every order matches. The number check below
        // pads order 7 to "00007", so "07" matches; orders numbered 0 or below skip that check.
        if (raw.isEmpty()) return true

        // № заказа: чисто цифровой запрос ищем как под-строку в 5-значном номере
        if (raw.all { it.isDigit() } && order.orderNumber > 0 &&
            order.orderNumber.toString().padStart(5, '0').contains(raw)
        ) return true

        // If the query was only spaces or hyphens, plateQuery is empty, and this check is skipped
        // because an empty string would match every plate.
        val plateQuery = normalizePlate(raw)
        if (plateQuery.isNotEmpty() && normalizePlate(order.car.carNumber).contains(plateQuery)) return true

        // принадлежит клиенту, подходящему под поисковую строку
        if (order.car.clientId in clientIds) return true

        // These use the raw trimmed text, not the plate form, compared case-insensitively; a null
        // VIN or master counts as no match.
        return order.car.carModel.contains(raw, ignoreCase = true) ||
            order.car.vin?.contains(raw, ignoreCase = true) == true ||
            order.master?.fullName?.contains(raw, ignoreCase = true) == true ||
            order.clientNotes.contains(raw, ignoreCase = true)
    }

    /**
     * Фильтрация списка: запрос + фильтр по дате создания. [clientIds] — id клиентов, совпавших по
     * поисковой строке (цепочка клиент → авто → заказы). [zone] — часовой пояс устройства.
     */
    fun apply(
        orders: List<OrderShortDto>,
        query: String,
        range: DateRange,
        clientIds: Set<String> = emptySet(),
        zone: ZoneId = ZoneId.systemDefault(),
    ): List<OrderShortDto> {
        // Returns the same list instance when there is nothing to filter by.
        if (query.isBlank() && range.isEmpty) return orders
        // The range test runs first, so matches runs only for orders created inside the range,
        // with createdAt read in the given zone.
        return orders.filter { range.contains(it.createdAt, zone) && matches(it, query, clientIds) }
    }
}
