/*
 * Fixed string identifiers for the income dialog. Every value starts with income_dialog, and the
 * fields, buttons and title each get a separate constant.
 */
package ru.priravex.app.ui.stock.dialogs

/** testTag-и диалога приёмки. */
object IncomeDialogTags {
    const val DIALOG = "income_dialog"
    const val TITLE = "income_dialog_title"
    const val QUANTITY_FIELD = "income_dialog_quantity"
    const val PRICE_FIELD = "income_dialog_price"
    const val COMMENT_FIELD = "income_dialog_comment"
    const val CANCEL_BTN = "income_dialog_cancel"
    const val CONFIRM_BTN = "income_dialog_confirm"
}
