/*
 * Fixed string identifiers for the manual write-off dialog. Unlike the inventory dialog, it also
 * has a separate identifier for the quantity error.
 */
package ru.priravex.app.ui.stock.dialogs

/** testTag-и диалога списания вручную. */
object ManualWriteOffDialogTags {
    const val DIALOG = "manual_write_off_dialog"
    const val TITLE = "manual_write_off_dialog_title"
    const val QUANTITY_FIELD = "manual_write_off_dialog_quantity"
    const val REASON_FIELD = "manual_write_off_dialog_reason"
    /**
     * The value ends in _error, not _quantity_error, so tests must look it up through the constant
     * and not guess the string.
     */
    const val ERROR_QUANTITY = "manual_write_off_dialog_error"
    const val CANCEL_BTN = "manual_write_off_dialog_cancel"
    const val CONFIRM_BTN = "manual_write_off_dialog_confirm"
}
