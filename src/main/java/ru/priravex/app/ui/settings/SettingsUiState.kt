package ru.priravex.app.ui.settings

/** UI‑состояние экрана настроек. */
data class SettingsUiState(
    val isLightTheme: Boolean = false,
    val notificationsEnabled: Boolean = true,
)
