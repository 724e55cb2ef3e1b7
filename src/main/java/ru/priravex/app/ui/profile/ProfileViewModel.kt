/*
 * Backs the profile screen with one ProfileUiState stream that each action rewrites via copy, so
 * UI flags stay consistent. Every public action except clearMessages launches in viewModelScope,
 * awaits a repository call and folds its ApiResult into the state. The shared error and
 * successMessage fields stay set until clearMessages resets them. Sessions report failures on
 * their own sessionsError instead.
 */
package ru.priravex.app.ui.profile

import android.net.Uri
import android.util.Log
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
import ru.priravex.app.data.repository.UsersRepository
import ru.priravex.app.data.storage.SettingsStorage

class ProfileViewModel @Inject constructor(
    private val authRepository: AuthRepository,
    private val usersRepository: UsersRepository,
    private val settingsStorage: SettingsStorage
) : ViewModel() {

    /**
     * update applies each copy atomically, so concurrent coroutines changing different fields
     * don't overwrite each other's changes.
     */
    private val _state = MutableStateFlow(ProfileUiState())
    val state: StateFlow<ProfileUiState> = _state.asStateFlow()

    /**
     * Both calls only launch coroutines and return at once, so the profile fetch and theme
     * collection run side by side.
     */
    init {
        load()
        observeTheme()
    }

    private fun observeTheme() {
        viewModelScope.launch {
            // Collects until the ViewModel is cleared, and each emitted value overwrites
            // isLightTheme.
            settingsStorage.isLightTheme.collect { light ->
                _state.update { it.copy(isLightTheme = light) }
            }
        }
    }

    /**
     * Calls run one after another, so stats are requested even when getMe failed. isLoading turns
     * false only after both have returned.
     */
    fun load() {
        viewModelScope.launch {
            _state.update { it.copy(isLoading = true, error = null) }
            val me = authRepository.getMe()
            if (me is ApiResult.Success) _state.update { it.copy(user = me.data) }
            else if (me is ApiResult.Error) _state.update { it.copy(error = me.message) }
            val stats = authRepository.getMyStats()
            if (stats is ApiResult.Success) {
                // Диагностика: логируем полученные данные
                Log.d("ProfileDebug", "Статистика получена: ${stats.data}")
                _state.update { it.copy(stats = stats.data) }
            } else if (stats is ApiResult.Error) {
                // A stats failure is only logged and never reaches error, so the screen shows no
                // message for it.
                Log.e("ProfileDebug", "Ошибка статистики: ${stats.message}, код: ${stats.code}")
            }
            _state.update { it.copy(isLoading = false) }
        }
    }

    /**
     * Shares isUploadingAvatar with deleteAvatar, so either operation shows the same progress
     * indicator. On success the user from the server replaces the current user.
     */
    fun uploadAvatar(uri: Uri) {
        viewModelScope.launch {
            _state.update { it.copy(isUploadingAvatar = true, error = null) }
            val result = usersRepository.uploadMyAvatar(uri)
            if (result is ApiResult.Success) {
                _state.update { it.copy(user = result.data, isUploadingAvatar = false, successMessage = "Фото обновлено") }
            } else if (result is ApiResult.Error) {
                _state.update { it.copy(isUploadingAvatar = false, error = result.message) }
            }
        }
    }

    fun deleteAvatar() {
        viewModelScope.launch {
            _state.update { it.copy(isUploadingAvatar = true, error = null) }
            // On success the returned user replaces the current one, as after an upload.
            val result = usersRepository.deleteMyAvatar()
            if (result is ApiResult.Success) {
                _state.update { it.copy(user = result.data, isUploadingAvatar = false, successMessage = "Фото удалено") }
            } else if (result is ApiResult.Error) {
                _state.update { it.copy(isUploadingAvatar = false, error = result.message) }
            }
        }
    }

    fun loadSessions() {
        viewModelScope.launch {
            // Sessions load and fail on their own flags, apart from the profile's error.
            _state.update { it.copy(isLoadingSessions = true, sessionsError = null) }
            when (val result = authRepository.getMySessions()) {
                is ApiResult.Success -> _state.update { it.copy(sessions = result.data, isLoadingSessions = false) }
                is ApiResult.Error -> _state.update { it.copy(isLoadingSessions = false, sessionsError = result.message) }
            }
        }
    }

    /**
     * The revoke error goes to the shared error, not sessionsError. On success loadSessions starts
     * a separate coroutine to refresh the list.
     */
    fun revokeSession(sessionId: String) {
        viewModelScope.launch {
            when (val result = authRepository.revokeMySession(sessionId)) {
                is ApiResult.Success -> {
                    _state.update { it.copy(successMessage = "Сессия отозвана") }
                    loadSessions()
                }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    fun changePassword(oldPassword: String, newPassword: String) {
        viewModelScope.launch {
            // Both passwords are passed through unchanged, with no local checks.
            when (val result = authRepository.changePassword(oldPassword, newPassword)) {
                is ApiResult.Success -> _state.update { it.copy(successMessage = "Пароль изменён") }
                is ApiResult.Error -> _state.update { it.copy(error = result.message) }
            }
        }
    }

    /**
     * State is not touched here. The new value reaches isLightTheme through the collector started
     * in observeTheme.
     */
    fun toggleTheme(enabled: Boolean) {
        viewModelScope.launch {
            settingsStorage.setLightTheme(enabled)
        }
    }

    /**
     * onDone runs after logout returns, whatever its outcome. It is skipped if the scope is
     * cancelled first.
     */
    fun logout(onDone: () -> Unit) {
        viewModelScope.launch {
            authRepository.logout()
            onDone()
        }
    }

    fun clearMessages() {
        // Runs synchronously on the caller's thread.
        _state.update { it.copy(error = null, successMessage = null) }
    }
}
