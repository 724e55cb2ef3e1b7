/*
 * Holds the string keys that screen code attaches with Modifier.testTag and that UI tests use to
 * find nodes. Because both sides refer to these constants, changing a value changes what the tests
 * match. Keys are grouped by report section, and each starts with reports_ followed by the section
 * name.
 */
package ru.priravex.app.ui.reports

/** `testTag` constants for the [ReportsScreen] surface. */
object ReportsTags {
    const val TITLE: String = "reports_title"
    const val BACK: String = "reports_back"

    /** Day section. */
    const val DAY_SECTION: String = "reports_day_section"
    const val DAY_DATE_FIELD: String = "reports_day_date_field"
    const val DAY_SHOW_BTN: String = "reports_day_show_btn"
    /**
     * The actions, movements, all and master keys have no _btn suffix, unlike the show and export
     * keys. Tags are compared as exact strings, so each must be used exactly as written.
     */
    const val DAY_ACTIONS_BTN: String = "reports_day_actions"
    const val DAY_EXPORT_BTN: String = "reports_day_export_btn"

    /** Parts section. */
    const val PARTS_SECTION: String = "reports_parts_section"
    const val PARTS_FROM_FIELD: String = "reports_parts_from_field"
    const val PARTS_TO_FIELD: String = "reports_parts_to_field"
    const val PARTS_SHOW_BTN: String = "reports_parts_show_btn"
    const val PARTS_MOVEMENTS_BTN: String = "reports_parts_movements"
    const val PARTS_ALL_BTN: String = "reports_parts_all"
    const val PARTS_EXPORT_BTN: String = "reports_parts_export_btn"

    /** Month section. */
    const val MONTH_SECTION: String = "reports_month_section"
    const val MONTH_NUMBER_FIELD: String = "reports_month_number_field"
    const val MONTH_YEAR_FIELD: String = "reports_month_year_field"
    const val MONTH_SHOW_BTN: String = "reports_month_show_btn"
    const val MONTH_EXPORT_BTN: String = "reports_month_export_btn"

    /** Orders section. */
    const val ORDERS_SECTION: String = "reports_orders_section"
    const val ORDERS_FROM_FIELD: String = "reports_orders_from_field"
    const val ORDERS_TO_FIELD: String = "reports_orders_to_field"
    const val ORDERS_SHOW_BTN: String = "reports_orders_show_btn"
    const val ORDERS_MASTER_BTN: String = "reports_orders_master"
    const val ORDERS_ALL_BTN: String = "reports_orders_all"
    const val ORDERS_EXPORT_BTN: String = "reports_orders_export_btn"

    /** Full list. */
    const val FULL_LIST: String = "reports_full_list"
}
