/*
 * The login form as one immutable value: the typed credentials, the "remember me" choice, and the
 * request's progress, error and success.
 */
package ru.priravex.app.ui.auth

data class LoginUiState(
    val login: String = "",
    val password: String = "",
    /** Sent with the credentials; the server then keeps the session longer. */
    val rememberMe: Boolean = true,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    /** True once tokens and role are stored; the screen then opens the main screen. */
    val isLoggedIn: Boolean = false,
)
