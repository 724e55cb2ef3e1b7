/*
 * Maps stock DTOs to UI items and builds the visible list: filterStock keeps items that pass both
 * the mode and the search, then returns a new sorted list.
 */
package ru.priravex.app.ui.stock

import ru.priravex.app.data.model.PartWithStockDto

private const val SYNC_FILTER_LIMIT = 2000

internal fun PartWithStockDto.toPartWithStock(): PartWithStock =
    PartWithStock(part = toPartDto(), quantity = quantity, isLowStock = isLowStock)

internal fun filterStock(
    items: List<PartWithStock>,
    search: String,
    filter: StockFilter,
    sort: StockSort,
): List<PartWithStock> {
    val filtered = items.filter { item ->
        // Режим: LOW исключает нулевые остатки.
        val modeOk = when (filter) {
            StockFilter.ALL -> true
            StockFilter.LOW -> item.isLowStock && item.quantity > 0
            // Exactly zero, so ZERO and LOW never overlap.
            StockFilter.ZERO -> item.quantity == 0
        }
        // Поиск по названию или артикулу — поверх режима.
        val searchOk = search.isBlank() ||
            item.part.name.contains(search, true) ||
            (item.part.article?.contains(search, true) == true)
        // A blank search keeps everything; a null article never matches.
        modeOk && searchOk
    }
    return when (sort) {
        // Case-insensitive, so "bolt" comes before "Cap"; ties keep their input order because
        // these sorts are stable.
        StockSort.NAME -> filtered.sortedWith(
            compareBy(String.CASE_INSENSITIVE_ORDER) { it.part.name },
        )
        StockSort.QUANTITY_ASC -> filtered.sortedBy { it.quantity }
        StockSort.QUANTITY_DESC -> filtered.sortedByDescending { it.quantity }
        StockSort.PRICE_DESC -> filtered.sortedByDescending { it.part.price }
    }
}
