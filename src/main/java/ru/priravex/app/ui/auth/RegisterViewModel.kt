/*
 * Holds the registration form as one immutable state object, exposed read-only as a StateFlow.
 * Each change handler replaces it with a copy that has one field updated. register() reads one
 * snapshot, trims the text fields and checks them in a fixed order, stopping at the first failure
 * with an error message. When every check passes, a coroutine calls the repository and records
 * either success or the returned error.
 */
package ru.priravex.app.ui.auth

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.data.repository.AuthRepository

class RegisterViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    /**
     * Only this class writes the mutable flow; observers see it through state.
     */
    private val _state = MutableStateFlow(RegisterUiState())
    val state: StateFlow<RegisterUiState> = _state.asStateFlow()

    fun onStoNameChange(v: String) { _state.update { it.copy(stoName = v) } }
    fun onLoginChange(v: String) { _state.update { it.copy(login = v) } }
    fun onEmailChange(v: String) { _state.update { it.copy(email = v) } }
    fun onPasswordChange(v: String) { _state.update { it.copy(password = v) } }
    fun onInnChange(v: String) { _state.update { it.copy(inn = v) } }
    fun onOgrnChange(v: String) { _state.update { it.copy(ogrn = v) } }
    fun onAddressChange(v: String) { _state.update { it.copy(address = v) } }
    // Switching the entity type resets the tax type to that type's default
    fun onEntityTypeChange(v: String) { _state.update { it.copy(entityType = v, taxType = if (v == "IP") "IP_USN_6" else "OOO_USN_6") } }
    fun onTaxTypeChange(v: String) { _state.update { it.copy(taxType = v) } }
    /**
     * Changing consent also clears any shown error, so the consent message goes away once the box
     * is toggled.
     */
    fun onAgreedChange(v: Boolean) { _state.update { it.copy(agreedToTerms = v, errorMessage = null) } }
    fun onMarketingConsentChange(v: Boolean) { _state.update { it.copy(marketingConsent = v) } }

    fun register() {
        // The values sent, including marketingConsent, entityType and taxType, all come from this
        // one snapshot.
        val s = _state.value
        val stoName = s.stoName.trim()
        val login = s.login.trim()
        val email = s.email.trim()
        val password = s.password.trim()
        val inn = s.inn.trim()
        val ogrn = s.ogrn.trim()
        val address = s.address.trim()

        // Consent is checked first, so with it unchecked only that message appears, even when
        // every field is empty.
        if (!s.agreedToTerms) {
            _state.update { it.copy(errorMessage = "Необходимо согласие с Офертой и Политикой") }
            return
        }

        // The password is measured after trimming, so "  abc12 " becomes "abc12", has length 5 and
        // is rejected.
        if (stoName.isBlank() || login.isBlank() || email.isBlank() || password.length < 6) {
            _state.update { it.copy(errorMessage = "Заполните все поля (пароль от 6 символов)") }
            return
        }
        // Only a minimum length is checked here: 9 characters is rejected, while 10 or more
        // passes.
        if (inn.length < 10) {
            _state.update { it.copy(errorMessage = "Введите корректный ИНН (10 или 12 цифр)") }
            return
        }
        if (ogrn.length < 13) {
            _state.update { it.copy(errorMessage = "Введите корректный ОГРН/ОГРНИП (13 или 15 цифр)") }
            return
        }
        if (address.isBlank()) {
            _state.update { it.copy(errorMessage = "Введите юридический адрес") }
            return
        }

        // Validation runs synchronously, and only the repository call runs in viewModelScope.
        viewModelScope.launch {
            // isLoading is set here and cleared again on both the success and the error branch.
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            val result = authRepository.registerTenant(stoName, login, email, password, inn, ogrn, address, s.marketingConsent, s.entityType, s.taxType)
            when (result) {
                is ApiResult.Success -> _state.update { it.copy(isLoading = false, isRegistered = true) }
                is ApiResult.Error -> _state.update { it.copy(isLoading = false, errorMessage = result.message) }
            }
        }
    }
}
