package ru.priravex.app.ui.components

/**
 * AppCard maps each value to container colour, border and elevation.
 */
enum class AppCardVariant {
    /** Обычная карточка — на фоне surfaceVariant. */
    Default,
    /** Высотная карточка с тенью (Elevation 4). */
    Elevated,
    /** Карточка с outlined-границей и фоном surface. */
    Outlined
}
