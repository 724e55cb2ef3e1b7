/*
 * Collects the test tag strings used to find journal screen elements in UI tests.
 */
package ru.priravex.app.ui.journal

/** testTag-и экрана журнала. */
internal object JournalTags {
    const val REFRESH = "journal_refresh"
    const val LIST = "journal_list"
    const val LOADING = "journal_loading"
    const val EMPTY = "journal_empty"
    const val CARD_PREFIX = "journal_card_"
    const val TITLE = "journal_title"

    const val SIDE_PANEL = "journal_side_panel"

    const val FILTER_BUTTON_TOP = "journal_filter_button_top"

    const val FILTERS_ROW = "journal_filters_row"
    const val PERIOD_TEXT = "journal_period_text"
    const val SIDE_PANEL_ALL_FILTERS = "journal_side_panel_all_filters"
    /**
     * These two tags end with the TODAY and THIS_MONTH names of JournalQuickFilter, so a tag can
     * be built from the enum name, and CUSTOM has no tag here.
     */
    const val FILTER_TODAY = "journal_filter_TODAY"
    const val FILTER_THIS_MONTH = "journal_filter_THIS_MONTH"
}
