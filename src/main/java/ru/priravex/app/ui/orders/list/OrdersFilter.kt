/*
 * ALL carries a null status; every other entry carries the name of the matching OrderStatus
 * constant as a string.
 */
package ru.priravex.app.ui.orders.list

/** Фильтры списка заказов. */
enum class OrdersFilter(val label: String, val status: String?) {
    ALL("Все", null),
    NEW("Новые", "NEW"),
    IN_PROGRESS("В работе", "IN_PROGRESS"),
    PAUSED("Пауза", "PAUSED"),
    COMPLETED("Завершённые", "COMPLETED"),
    CANCELLED("Отменённые", "CANCELLED"),
}
