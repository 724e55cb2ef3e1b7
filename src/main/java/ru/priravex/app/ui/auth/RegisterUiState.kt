/*
 * The registration form as one immutable value: the organisation's and its admin's fields, the
 * legal entity and tax type codes, the two consents, and the request's progress, error and result.
 */
package ru.priravex.app.ui.auth

/**
 * Defaults describe an empty form for a sole proprietor ("IP") on the simplified 6% tax, the pair
 * onEntityTypeChange also sets for "IP".
 */
data class RegisterUiState(
    val stoName: String = "",
    val login: String = "",
    val email: String = "",
    val password: String = "",
    val inn: String = "",
    val ogrn: String = "",
    val address: String = "",
    val entityType: String = "IP",
    val taxType: String = "IP_USN_6",
    val agreedToTerms: Boolean = false,
    val marketingConsent: Boolean = false,
    val isLoading: Boolean = false,
    val errorMessage: String? = null,
    /** True once the server has created the organisation; its admin can then sign in. */
    val isRegistered: Boolean = false,
)
