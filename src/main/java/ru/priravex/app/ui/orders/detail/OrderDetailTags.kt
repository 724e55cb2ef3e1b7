/*
 * Holds the fixed test tags for the order detail screen, so that Compose UI tests can find nodes
 * by tag instead of by localized text. Every value is a distinct string starting with
 * order_detail_. The title composable applies TITLE through Modifier.testTag, so renaming a value
 * means updating every test and screen that uses it.
 */
package ru.priravex.app.ui.orders.detail

/**
 * Стабильные тэги экрана (Compose UI-тесты: тэги, не локализованные тексты)
 */
object OrderDetailTags {
    const val CONTENT = "order_detail_content"
    const val TITLE = "order_detail_title"
    const val STATUS_BADGE = "order_detail_status_badge"
    const val STAGE_TEXT = "order_detail_stage_text"
    const val UNCONFIRMED = "order_detail_unconfirmed"
    const val CAR_NUMBER_MODEL = "order_detail_car_number_model"
    const val CAR_VIN = "order_detail_car_vin"
    const val OPEN_CAR = "order_detail_open_car"
    const val CLIENT_NAME = "order_detail_client_name"
    const val OPEN_CLIENT = "order_detail_open_client"
    const val CLIENT_NOTES = "order_detail_client_notes"
    const val TOTAL_COST = "order_detail_total_cost"
    const val POST_NAME = "order_detail_post_name"
    const val MASTER_NAME = "order_detail_master_name"
    const val MASTER_PERCENT = "order_detail_master_percent"
    const val WORKS_SECTION = "order_detail_works_section"
    const val WORKS_EMPTY = "order_detail_works_empty"
    /**
     * This is a prefix ending in an underscore, not a complete tag, so it is joined with a suffix
     * to tell rows apart; PART_ROW_PREFIX works the same way.
     */
    const val WORK_ROW_PREFIX = "order_detail_work_row_"
    const val WORK_COST = "order_detail_work_cost"
    const val PARTS_SECTION = "order_detail_parts_section"
    const val PARTS_EMPTY = "order_detail_parts_empty"
    const val PART_ROW_PREFIX = "order_detail_part_row_"
    const val JOURNAL = "order_detail_journal"
    const val ADMIN_WRITE_OFF = "order_detail_admin_write_off"
    const val ADMIN_RETURN = "order_detail_admin_return"
    const val ACTION_BUTTON = "order_detail_action_button"
    const val ACTION_DISABLED_TEXT = "order_detail_action_disabled_text"
    const val NO_ACTIONS_TEXT = "order_detail_no_actions_text"
    const val CANCEL_REASON = "order_detail_cancel_reason"
    const val ACTION_SHEET = "order_detail_action_sheet"
    const val LOADING = "order_detail_loading"
    const val ERROR = "order_detail_error"
    const val NOT_FOUND = "order_detail_not_found"
    const val BACK = "order_detail_back"
    const val REFRESH = "order_detail_refresh"
}
