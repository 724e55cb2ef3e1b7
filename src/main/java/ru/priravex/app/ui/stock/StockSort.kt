/*
 * Sort orders for the stock list, each with its label.
 */
package ru.priravex.app.ui.stock

enum class StockSort(val label: String) {
    NAME("По названию"),
    QUANTITY_ASC("Остаток ↑"),
    QUANTITY_DESC("Остаток ↓"),
    PRICE_DESC("Цена ↓"),
}
