/*
 * Holds test tag strings for the controls and messages shown on shared loading, error and empty
 * screen states.
 */
package ru.priravex.app.ui.components

object ScreenStateTags {
    const val RETRY = "state_retry"
    const val REFRESH = "state_refresh"
    const val LOAD_MORE = "state_load_more"
    const val BACK = "state_back"
    const val LOADING = "state_loading"
    const val MESSAGE = "state_message"
    const val BANNER = "state_banner"
}
