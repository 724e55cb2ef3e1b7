/*
 * Filters journal entries in memory by a search query, and returns the input list unchanged when
 * the query is blank.
 */
package ru.priravex.app.ui.journal

import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.actionTypeInfo

/**
 * Локальный поиск по журналу: по имени пользователя, комментарию и названию типа действия
 * (без учёта регистра). Цифровой запрос (с необязательным «№») также ищется в номере заказа,
 * дополненном ведущими нулями до 5 знаков.
 */
internal object JournalSearch {
    fun apply(logs: List<ActionLogDetailedDto>, query: String): List<ActionLogDetailedDto> {
        // Whitespace is trimmed on both sides of an optional leading "№", so " № 42 " becomes
        // "42".
        val q = query.trim().removePrefix("№").trim()
        if (q.isEmpty()) return logs
        // Only all-digit queries are matched against order numbers, and order 42 becomes "00042",
        // so "42", "042" and "0004" all match it.
        val numeric = q.all { it.isDigit() }
        val orderNumberQuery = if (numeric) q else null
        return logs.filter { it ->
            it.user.fullName.contains(q, ignoreCase = true) ||
                (it.comment?.contains(q, ignoreCase = true) == true) ||
                actionTypeInfo(it.actionType).second.contains(q, ignoreCase = true) ||
                (
                    orderNumberQuery != null &&
                        it.orderNumber != null &&
                        it.orderNumber.toString().padStart(5, '0').contains(orderNumberQuery)
                    )
        }
    }
}
