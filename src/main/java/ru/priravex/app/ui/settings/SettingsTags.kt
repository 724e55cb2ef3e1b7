/*
 * Tags are grouped by area: header controls, the account and appearance section headers, then one
 * tag per row. Each toggle row has two tags, one for the row and one for its switch.
 */
package ru.priravex.app.ui.settings

/**
 * Стабильные теги узлов экрана настроек для Compose‑тестов.
 */
object SettingsTags {
    const val TITLE = "settings_title"
    const val BACK = "settings_back"

    const val SECTION_ACCOUNT = "settings_section_account"
    const val SECTION_APPEARANCE = "settings_section_appearance"

    const val CHANGE_PASSWORD_ROW = "settings_change_password_row"
    const val SESSIONS_ROW = "settings_sessions_row"
    const val LIGHT_THEME_ROW = "settings_light_theme_row"
    const val LIGHT_THEME_SWITCH = "settings_light_theme_switch"
    const val NOTIFICATIONS_ROW = "settings_notifications_row"
    const val NOTIFICATIONS_SWITCH = "settings_notifications_switch"
}
