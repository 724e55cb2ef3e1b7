/*
 * Module-internal tag strings for the return dialog's elements; here the error tag belongs with
 * the reason field.
 */
package ru.priravex.app.ui.orders.detail

internal object ReturnDialogTags {
    const val DIALOG = "return_dialog"
    const val TITLE = "return_dialog_title"
    const val QUANTITY_FIELD = "return_dialog_quantity"
    const val REASON_FIELD = "return_dialog_reason"
    const val ERROR_REASON = "return_dialog_error"
    const val CONFIRM_BTN = "return_dialog_confirm"
    const val CANCEL_BTN = "return_dialog_cancel"
}
