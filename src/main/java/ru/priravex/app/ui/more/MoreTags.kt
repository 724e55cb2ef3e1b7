/*
 * Test tag strings for the More screen, so UI tests can find the title, logout action, section
 * headers and menu items by tag.
 */
package ru.priravex.app.ui.more

/**
 * Тест-теги экрана «Ещё».
 */
object MoreTags {
    // --- заголовок, логаут ---
    const val TITLE: String = "more_title"
    const val LOGOUT: String = "more_logout"

    // --- разделы меню ---
    const val SECTION_DIRECTORIES: String = "more_section_directories"
    const val CLIENTS: String = "more_clients"
    const val EMPLOYEES: String = "more_employees"
    const val STOCK: String = "more_stock"
    /**
     * Section header values carry a more_section_ prefix and item values do not; every value must
     * stay unique so a tag lookup finds one node.
     */
    const val SECTION_ANALYTICS: String = "more_section_analytics"
    const val DASHBOARD: String = "more_dashboard"
    const val REPORTS: String = "more_reports"
    const val SECTION_OTHER: String = "more_section_other"
    const val JOURNAL: String = "more_journal"
    const val BILLING: String = "more_billing"
    const val SETTINGS: String = "more_settings"
}
