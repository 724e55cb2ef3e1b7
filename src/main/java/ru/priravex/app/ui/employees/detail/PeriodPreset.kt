/*
 * Period choices for the employee report, each with a display label.
 */
package ru.priravex.app.ui.employees.detail

enum class PeriodPreset(val label: String) {
    TODAY("Сегодня"),
    WEEK("Неделя"),
    MONTH("Месяц"),
    ALL("Всё время"),
    CUSTOM("Свой период")
}
