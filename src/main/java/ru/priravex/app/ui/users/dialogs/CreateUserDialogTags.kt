/*
 * Fixed string identifiers for the elements of the create-user dialog. Each value starts with
 * create_user_dialog, which keeps it distinct from the edit and reset-password identifiers.
 */
package ru.priravex.app.ui.users.dialogs

/** Теги диалога создания пользователя. */
object CreateUserDialogTags {
    const val DIALOG = "create_user_dialog"
    const val TITLE = "create_user_dialog_title"
    const val AVATAR_BUTTON = "create_user_dialog_avatar_button"
    const val FULL_NAME_FIELD = "create_user_dialog_full_name"
    const val LOGIN_FIELD = "create_user_dialog_login"
    const val PASSWORD_FIELD = "create_user_dialog_password"
    const val ROLE_FIELD = "create_user_dialog_role"
    const val CANCEL_BTN = "create_user_dialog_cancel"
    const val CONFIRM_BTN = "create_user_dialog_confirm"
}
