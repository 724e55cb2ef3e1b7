/*
 * Constant tag strings for each part picker dialog element, all prefixed so they stay distinct
 * from other dialogs' tags.
 */
package ru.priravex.app.ui.orders.detail

object PartPickerDialogTags {
    const val DIALOG = "part_picker_dialog"
    const val TITLE = "part_picker_dialog_title"
    const val SEARCH_FIELD = "part_picker_dialog_search"
    const val LOADING = "part_picker_dialog_loading"
    const val ERROR = "part_picker_dialog_error"
    const val EMPTY = "part_picker_dialog_empty"
    /**
     * Incomplete on its own; a row's tag needs a suffix appended.
     */
    const val ROW_PREFIX = "part_picker_dialog_row_"
    const val CANCEL_BTN = "part_picker_dialog_cancel"
}
