/*
 * Keeps the settings screen's state in step with SettingsStorage and writes the user's toggles
 * back to it. At construction, two coroutines in viewModelScope start collecting the theme and
 * notification flows, and each copies its value into the shared state. The toggle methods only
 * write to storage, so the screen changes once the storage flow emits the new value.
 */
package ru.priravex.app.ui.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.priravex.app.data.storage.SettingsStorage

class SettingsViewModel @Inject constructor(
    private val settingsStorage: SettingsStorage,
) : ViewModel() {

    /**
     * The state holds SettingsUiState defaults until each storage flow emits.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    init {
        // При запуске подтягиваем текущие настройки из хранилища.
        observeTheme()
        observeNotifications()
    }

    private fun observeTheme() {
        viewModelScope.launch {
            // update applies each copy atomically, so the two collectors never overwrite each
            // other's field.
            settingsStorage.isLightTheme().collect { theme ->
                _state.update { it.copy(isLightTheme = theme) }
            }
        }
    }

    private fun observeNotifications() {
        viewModelScope.launch {
            settingsStorage.getNotifications().collect { notifications ->
                _state.update { it.copy(notificationsEnabled = notifications) }
            }
        }
    }

    /**
     * The value reaches state only through the observeTheme collector.
     */
    fun toggleTheme(enabled: Boolean) {
        viewModelScope.launch {
            settingsStorage.setLightTheme(enabled)
        }
    }

    fun toggleNotifications(enabled: Boolean) {
        viewModelScope.launch {
            settingsStorage.setNotifications(enabled)
        }
    }
}
