/*
 * Test tags of the login screen's fields, buttons and error text.
 */
package ru.priravex.app.ui.auth

object LoginTags {
    const val LOGIN = "login_login"
    const val PASSWORD = "login_password"
    const val REMEMBER = "login_remember"
    const val SUBMIT = "login_submit"
    const val ERROR = "login_error"
    const val REGISTER = "login_register"
}
