/*
 * Holds the test tags for elements of the stock screen. The fixed tags name single elements, and
 * the prefixes start tags for repeated items.
 */
package ru.priravex.app.ui.stock

/** testTag'и экрана «Склад». */
object StockTags {
    const val TITLE = "stock_title"
    const val SEARCH = "stock_search"
    const val ADD_BUTTON = "stock_add_button"
    const val MORE_MENU = "stock_more_menu"

    const val LOADING = "stock_loading"
    const val EMPTY = "stock_empty"
    const val NO_RESULTS = "stock_no_results"
    const val ERROR = "stock_error"

    /**
     * A prefix is joined with a per-item suffix, so each card, action, filter or sort option gets
     * its own tag.
     */
    const val CARD_PREFIX = "stock_card_"

    const val ACTION_INCOME_PREFIX = "stock_income_"

    const val ACTION_WRITEOFF_PREFIX = "stock_writeoff_"

    const val ACTION_INVENTORY_PREFIX = "stock_inventory_"

    const val FILTER_PREFIX = "stock_filter_"

    const val SORT_PREFIX = "stock_sort_"
}
