/*
 * Filter options for the stock list, each with its label.
 */
package ru.priravex.app.ui.stock

enum class StockFilter(val label: String) {
    ALL("Все"),
    LOW("Низкий остаток"),
    ZERO("Нет в наличии"),
}
