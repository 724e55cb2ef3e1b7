/*
 * Holds constant testTag strings for the users list screen, its cards and dialogs, so UI code and
 * tests can share one set of node tags.
 */
package ru.priravex.app.ui.users

/** Стабильные testTag для узлов списка пользователей / карточки / диалогов. */
object UsersTags {
    const val TITLE = "users_title"
    const val ADD_BUTTON = "users_add_button"
    const val REFRESH = "users_refresh"
    const val SIDE_PANEL = "users_side_panel"
    /**
     * Resolves at compile time to "users_side_panel_add".
     */
    const val SIDE_PANEL_ADD = "${SIDE_PANEL}_add"
    const val FILTER_PREFIX = "users_filter_"
    const val LIST = "users_list"
    const val LOADING = "users_loading"
    const val EMPTY = "users_empty"
    const val ERROR = "users_error"

    /**
     * Every CARD_*_PREFIX below also starts with "users_card_", so matching tags by this prefix
     * alone also matches the card action tags.
     */
    const val CARD_PREFIX = "users_card_"
    const val CARD_BLOCK_PREFIX = "users_card_block_"
    const val CARD_UNBLOCK_PREFIX = "users_card_unblock_"
    const val CARD_PASSWORD_PREFIX = "users_card_password_"
    const val CARD_PHOTO_PREFIX = "users_card_photo_"
    const val CARD_SESSIONS_PREFIX = "users_card_sessions_"
}
