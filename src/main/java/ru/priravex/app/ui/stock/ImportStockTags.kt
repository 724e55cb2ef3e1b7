/*
 * Holds fixed testTag strings for the stock import screen. Screen code and UI tests can look up
 * the same nodes by these names.
 */
package ru.priravex.app.ui.stock

/**
 * Стабильные значения testTag экрана импорта остатков.
 */
object ImportStockTags {
    /**
     * Tests find nodes by these exact values, so renaming a value breaks every lookup that uses
     * it.
     */
    const val TITLE = "import_stock_title"
    const val ERRORS_BLOCK = "import_stock_errors_block"
    /**
     * Each summary counter has its own tag, so a test can check one figure without parsing the
     * others.
     */
    const val SUMMARY_TOTAL = "import_stock_summary_total"
    const val SUMMARY_NEW = "import_stock_summary_new"
    const val SUMMARY_UPDATED = "import_stock_summary_updated"
    const val SUMMARY_ERRORS = "import_stock_summary_errors"
    const val WARNINGS_BLOCK = "import_stock_warnings_block"
    const val UPDATE_PRICES_CHECKBOX = "import_stock_update_prices"
    const val PICKED_FILENAME = "import_stock_picked_filename"
    const val PICK_FILE = "import_stock_pick_file"
    const val PREVIEW_LOADING = "import_stock_preview_loading"
    const val PREVIEW_BLOCK = "import_stock_preview_block"
    const val APPLY_BUTTON = "import_stock_apply_button"
    const val NEW_LIST = "import_stock_new_list"
    const val ALREADY_IMPORTED = "import_stock_already_imported"
    const val BACK = "import_stock_back"
}
