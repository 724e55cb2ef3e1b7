/*
 * Constant identifiers for the sessions list's loading, error and empty states and its cards.
 */
package ru.priravex.app.ui.profile

internal object SessionsTags {
    const val LOADING = "sessions_loading"
    const val ERROR = "sessions_error"
    const val EMPTY = "sessions_empty"
    const val CARD_PREFIX = "session_card_"
}
