/*
 * Holds shared test tag strings for picker controls; the prefixes are joined with an item key.
 */
package ru.priravex.app.ui.components

object PickerTags {
    const val SEARCH = "search_field"
    const val DATE_FROM = "date_from_button"
    const val DATE_TO = "date_to_button"
    const val CHOICE_PREFIX = "choice_"
    const val ACTIVE_PREFIX = "active_filter_"
}
