/*
 * Holds the string keys for the order-creation screen: one per control, loading or empty state,
 * picker and dialog field. Each key starts with create_order_ so these keys stay distinct from
 * those of other screens. The entries named with _PREFIX are incomplete keys that get a per-item
 * suffix.
 */
package ru.priravex.app.ui.orders.create

object CreateOrderTags {
    const val TITLE = "create_order_title"
    const val BACK = "create_order_back"
    const val CLIENT_SEARCH = "create_order_client_search"
    const val CHANGE_CLIENT = "create_order_change_client"
    const val CLIENTS_LOADING = "create_order_clients_loading"
    const val CLIENTS_EMPTY = "create_order_clients_empty"
    const val SELECTED_CLIENT = "create_order_selected_client"
    /**
     * This ends in an underscore, so appending a client's identifier gives one key per row, such
     * as create_order_client_row_42. The car, post and master prefixes follow the same pattern.
     */
    const val CLIENT_ROW_PREFIX = "create_order_client_row_"
    const val CREATE_CLIENT_BUTTON = "create_order_create_client_button"
    const val CARS_LOADING = "create_order_cars_loading"
    const val CARS_EMPTY = "create_order_cars_empty"
    const val CAR_ROW_PREFIX = "create_order_car_row_"
    const val ADD_CAR_BUTTON = "create_order_add_car_button"
    const val POST_PICKER = "create_order_post_picker"
    const val POST_OPTION_PREFIX = "create_order_post_option_"
    /**
     * This key is kept apart from POST_OPTION_PREFIX so the empty choice never shares a key with
     * an appended post id; MASTER_NONE_OPTION does the same for masters.
     */
    const val POST_NONE_OPTION = "create_order_post_none"
    const val MASTER_PICKER = "create_order_master_picker"
    const val MASTER_OPTION_PREFIX = "create_order_master_option_"
    const val MASTER_NONE_OPTION = "create_order_master_none"
    const val MASTER_PERCENT_FIELD = "create_order_master_percent_field"
    const val WORK_COST_FIELD = "create_order_work_cost_field"
    const val NOTES_FIELD = "create_order_notes_field"
    const val NOTES_COUNTER = "create_order_notes_counter"
    const val SUBMIT = "create_order_submit"
    const val NEW_CLIENT_DIALOG = "create_order_new_client_dialog"
    const val NEW_CLIENT_NAME = "create_order_new_client_name"
    const val NEW_CLIENT_PHONE = "create_order_new_client_phone"
    const val NEW_CLIENT_CONFIRM = "create_order_new_client_confirm"
    const val NEW_CLIENT_CANCEL = "create_order_new_client_cancel"
    const val NEW_CAR_DIALOG = "create_order_new_car_dialog"
    const val NEW_CAR_BRAND = "create_order_new_car_brand"
    const val NEW_CAR_MODEL = "create_order_new_car_model"
    const val NEW_CAR_VIN = "create_order_new_car_vin"
    const val NEW_CAR_NUMBER = "create_order_new_car_number"
    const val NEW_CAR_CONFIRM = "create_order_new_car_confirm"
    const val NEW_CAR_CANCEL = "create_order_new_car_cancel"
    /** The one-field dialogs for a new brand or model. */
    const val NEW_NAME = "create_order_new_name"
    /**
     * This builds on the NEW_NAME stem, so one key serves the confirm button of both the brand and
     * the model dialogs.
     */
    const val NEW_NAME_CONFIRM = "create_order_new_name_confirm"
}
