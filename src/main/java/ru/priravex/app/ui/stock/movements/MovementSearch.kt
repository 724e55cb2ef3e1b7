/*
 * Filters a movement list that is already loaded, in memory and in its original order. The date
 * range and the text query must both match.
 */
package ru.priravex.app.ui.stock.movements

import java.time.ZoneId
import ru.priravex.app.data.model.StockMovementDto
import ru.priravex.app.util.DateRange

/**
 * Локальная фильтрация ленты движений: по периоду ([DateRange]) и по поиску
 * (подстрока без учёта регистра в названии запчасти, комментарии или имени сотрудника
 * ([StockMovementDto.user] fullName)).
 */
object MovementSearch {
    /**
     * partNames maps partId to a display name. A movement with no entry can still match by comment
     * or user name. zone sets where each day starts and ends for range.contains.
     */
    fun apply(
        items: List<StockMovementDto>,
        query: String,
        range: DateRange,
        partNames: Map<String, String>,
        zone: ZoneId = ZoneId.systemDefault(),
    ): List<StockMovementDto> {
        // A query made only of whitespace counts as no query.
        val q = query.trim()
        // With no query and an empty range, the same list instance is returned unfiltered.
        if (q.isEmpty() && range.isEmpty) return items
        // The range is checked first. A null comment, user or fullName is treated as no match,
        // never as an error.
        return items.filter { dto ->
            range.contains(dto.createdAt, zone) &&
                (q.isEmpty() ||
                    partNames[dto.partId]?.contains(q, ignoreCase = true) == true ||
                    dto.comment?.contains(q, ignoreCase = true) == true ||
                    dto.user?.fullName?.contains(q, ignoreCase = true) == true)
        }
    }
}
