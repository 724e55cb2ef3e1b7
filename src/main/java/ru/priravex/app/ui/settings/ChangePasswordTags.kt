/*
 * Stable test tag strings for Compose tests to find the change-password screen's title, back
 * control, three input fields, submit button and mismatch error.
 */
package ru.priravex.app.ui.settings

object ChangePasswordTags {
    const val TITLE = "change_password_title"
    const val BACK = "change_password_back"
    const val OLD_FIELD = "change_password_old_field"
    const val NEW_FIELD = "change_password_new_field"
    const val CONFIRM_FIELD = "change_password_confirm_field"
    const val SUBMIT = "change_password_submit"
    const val ERROR_MISMATCH = "change_password_error_mismatch"
}
