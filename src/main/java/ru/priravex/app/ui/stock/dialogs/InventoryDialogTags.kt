/*
 * Fixed string identifiers for the inventory dialog. They follow the same naming pattern as the
 * other dialogs, with a reason field where income has comment and price fields.
 */
package ru.priravex.app.ui.stock.dialogs

/** testTag-и диалога корректировки остатка (инвентаризация). */
object InventoryDialogTags {
    const val DIALOG = "inventory_dialog"
    const val TITLE = "inventory_dialog_title"
    const val QUANTITY_FIELD = "inventory_dialog_quantity"
    const val REASON_FIELD = "inventory_dialog_reason"
    const val CANCEL_BTN = "inventory_dialog_cancel"
    const val CONFIRM_BTN = "inventory_dialog_confirm"
}
