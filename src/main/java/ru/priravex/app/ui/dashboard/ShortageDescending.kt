/*
 * Orders stock positions so that the largest shortage comes first.
 */
package ru.priravex.app.ui.dashboard

import ru.priravex.app.data.model.PartWithStockDto

/**
 * Сортировка позиций по нехватке по убыванию: самые «дефицитные» — выше. Нехватка — это
 * minQuantity − quantity.
 */
class ShortageDescending : Comparator<PartWithStockDto> {
    /**
     * Swapping a and b gives descending order: if a's shortage is 5 and b's is 2, compareValues(2,
     * 5) is negative, so a sorts first.
     */
    override fun compare(a: PartWithStockDto, b: PartWithStockDto): Int =
        compareValues(b.minQuantity - b.quantity, a.minQuantity - a.quantity)
}
