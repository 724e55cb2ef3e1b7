/*
 * Constant tag strings for main-screen elements; a tab's tag is TAB_PREFIX followed by a suffix.
 */
package ru.priravex.app.ui.main

/**
 * Tag'и элементов главного экрана.
 */
object MainTags {
    const val LOADING = "main_loading"
    const val BOTTOM_BAR = "main_bottom_bar"
    const val NAV_RAIL = "main_nav_rail"
    /** Префикс tag'а кнопки таба. */
    const val TAB_PREFIX = "main_tab_"
    const val BADGE = "main_badge"
    /**
     * Unlike the other tags, this one has no main_ prefix.
     */
    const val SYNC_CLOUD = "sync_status"
}
