/*
 * Fixed string identifiers for the reset-password dialog's elements. Each one starts with
 * reset_password_dialog.
 */
package ru.priravex.app.ui.users.dialogs

/** Теги диалога сброса пароля. */
object ResetPasswordDialogTags {
    const val DIALOG = "reset_password_dialog"
    const val TITLE = "reset_password_dialog_title"
    const val PASSWORD_FIELD = "reset_password_dialog_password"
    const val CANCEL_BTN = "reset_password_dialog_cancel"
    const val CONFIRM_BTN = "reset_password_dialog_confirm"
}
