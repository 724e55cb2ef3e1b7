/*
 * Holds the login form in one state flow. login() refuses an empty login or password locally;
 * otherwise AuthRepository.login sends the credentials, and on success it has already stored the
 * tokens and role and scheduled sync, so the state only records success. Refused credentials (401)
 * read as a wrong login or password; other failures (blocked user, no network) show the
 * repository's message.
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
import ru.priravex.app.util.AppMetricaHelper

class LoginViewModel @Inject constructor(
    private val authRepository: AuthRepository,
) : ViewModel() {

    private val _state = MutableStateFlow(LoginUiState())
    val state: StateFlow<LoginUiState> = _state.asStateFlow()

    // Editing a field clears the last error.
    fun onLoginChange(v: String) { _state.update { it.copy(login = v, errorMessage = null) } }
    fun onPasswordChange(v: String) { _state.update { it.copy(password = v, errorMessage = null) } }
    fun onRememberMeChange(v: Boolean) { _state.update { it.copy(rememberMe = v) } }

    fun login() {
        val s = _state.value
        // A second tap while the request runs is ignored.
        if (s.isLoading) return
        val login = s.login.trim()
        if (login.isBlank() || s.password.isBlank()) {
            _state.update { it.copy(errorMessage = "Введите логин и пароль") }
            return
        }
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, errorMessage = null) }
            when (val result = authRepository.login(login, s.password, s.rememberMe)) {
                is ApiResult.Success -> _state.update { it.copy(isLoading = false, isLoggedIn = true) }.also { AppMetricaHelper.logLoginSuccess() }
                // On this form a 401 means the credentials were refused, not an expired session.
                is ApiResult.Error -> _state.update {
                    it.copy(isLoading = false, errorMessage = if (result.code == 401) "Неверный логин или пароль" else result.message)
                }
            }
        }
    }
}
