/*
 * Holds constant string identifiers for the change-password dialog, its three password fields,
 * mismatch error and buttons, all prefixed "change_password_dialog" so they stay distinct.
 */
package ru.priravex.app.ui.profile

internal object ChangePasswordDialogTags {
    const val DIALOG = "change_password_dialog"
    const val TITLE = "change_password_dialog_title"
    const val OLD_FIELD = "change_password_dialog_old"
    const val NEW_FIELD = "change_password_dialog_new"
    const val CONFIRM_FIELD = "change_password_dialog_confirm"
    const val ERROR_MISMATCH = "change_password_dialog_error_mismatch"
    const val CANCEL_BTN = "change_password_dialog_cancel"
    const val SUBMIT_BTN = "change_password_dialog_submit"
}
