/*
 * Tag strings shared by the screen and its UI tests. Each must stay unique and unchanged, or tag
 * lookups in tests fail.
 */
package ru.priravex.app.ui.orders.list

/** Стабильные test-tag'и для UI-тестов экрана списка заказ-нарядов. */
object OrdersListTags {
    const val LIST = "orders_list"
    const val CARD_PREFIX = "order_card_"
    /**
     * This is a prefix, not a full tag. Filter chips append the enum name to it, giving e.g.
     * orders_filter_ALL.
     */
    const val FILTER_PREFIX = "orders_filter_"
    const val TITLE = "orders_title"
    const val FILTERS_BUTTON = "orders_filters_button"
    const val RESET_FILTERS = "orders_reset_filters"
    const val PICK_MASTER = "orders_pick_master"
    const val PICK_CAR = "orders_pick_car"
    const val FAB_CREATE = "orders_fab_create"
    const val EMPTY = "orders_empty"
    const val LOADING = "orders_loading"
    const val ERROR = "orders_error"
}
