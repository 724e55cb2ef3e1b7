package ru.priravex.app.ui.components

/**
 * Button styles: three emphasis levels plus two action-meaning colours.
 */
enum class AppButtonVariant {
    /** Основной (primary) — заливная кнопка. */
    Filled,
    /** Вторичный — с рамкой, без заливки. */
    Outlined,
    /** Текстовая — только текст. */
    Text,
    /** Разрушительное действие (удалить, отменить). */
    Danger,
    /** Положительное действие (готово, принять). */
    Success
}
