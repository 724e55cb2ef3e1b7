/*
 * Holds the fixed `testTag` strings that put the directory screen's nodes on a test's path; a
 * screen and its tests must use the same constants, so renaming a value breaks lookups silently.
 * Single elements get whole tags, while the values ending in an underscore are prefixes for client
 * and car items.
 */
package ru.priravex.app.ui.directory

/**
 * Теги для UI-тестов Compose (`testTag`).
 */
object DirectoryTags {
    const val TITLE = "directory_title"
    const val BACK = "directory_back"
    const val SEARCH = "directory_search"
    const val FILTER_ACTIVE = "directory_filter_active"
    const val FILTER_ALL = "directory_filter_all"
    const val REFRESH = "directory_refresh"
    const val SIDE_PANEL = "directory_side_panel"
    const val SIDE_PANEL_CREATE_CLIENT = "directory_side_panel_create_client"
    const val LIST = "directory_list"
    const val LOADING = "directory_loading"
    const val ERROR = "directory_error"
    const val EMPTY = "directory_empty"

    /**
     * Every client prefix starts with `directory_client_` and ends with an underscore.
     */
    const val CLIENT_EXPAND_PREFIX = "directory_client_expand_"
    const val CLIENT_OPEN_PREFIX = "directory_client_open_"
    const val CLIENT_CARD_PREFIX = "directory_client_card_"
    const val CLIENT_EDIT_PREFIX = "directory_client_edit_"
    const val CLIENT_ARCHIVE_PREFIX = "directory_client_archive_"
    const val CLIENT_RESTORE_PREFIX = "directory_client_restore_"
    const val CLIENT_ADD_CAR_PREFIX = "directory_client_add_car_"

    /**
     * Car prefixes follow the same pattern under `directory_car_`.
     */
    const val CAR_ROW_PREFIX = "directory_car_row_"
    const val CAR_EDIT_PREFIX = "directory_car_edit_"
    const val CAR_ARCHIVE_PREFIX = "directory_car_archive_"
    const val CAR_RESTORE_PREFIX = "directory_car_restore_"
}
