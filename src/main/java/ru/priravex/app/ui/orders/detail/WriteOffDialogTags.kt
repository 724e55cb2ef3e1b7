/*
 * Module-internal tag strings for the write-off dialog, which has no reason field, so its error
 * tag concerns quantity.
 */
package ru.priravex.app.ui.orders.detail

internal object WriteOffDialogTags {
    const val DIALOG = "write_off_dialog"
    const val TITLE = "write_off_dialog_title"
    const val QUANTITY_FIELD = "write_off_dialog_quantity"
    const val ERROR_QUANTITY = "write_off_dialog_error"
    const val CONFIRM_BTN = "write_off_dialog_confirm"
    const val CANCEL_BTN = "write_off_dialog_cancel"
}
