/*
 * Holds the test tag strings for ConfirmDialog's confirm and cancel buttons.
 */
package ru.priravex.app.ui.components

object ConfirmDialogTags {
    const val CONFIRM = "confirm_dialog_confirm"
    const val CANCEL = "confirm_dialog_cancel"
}
