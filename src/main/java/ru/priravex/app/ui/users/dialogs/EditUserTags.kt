/*
 * String identifiers for the edit-user dialog. ROLE_PREFIX is a prefix, not a complete identifier.
 */
package ru.priravex.app.ui.users.dialogs

/** Теги диалога редактирования пользователя. */
object EditUserTags {
    const val NAME = "edit_user_name"
    const val SAVE = "edit_user_save"
    const val CONFIRM = "edit_user_confirm"
    const val ROLE_PREFIX = "edit_user_role_"
}
