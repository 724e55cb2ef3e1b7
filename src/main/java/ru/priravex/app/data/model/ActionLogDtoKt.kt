/*
 * Turns raw action-type and order-status codes into Russian display text; the JvmName annotation
 * sets ActionLogDtoKt as the Java-visible class name for these top-level functions.
 */
@file:JvmName("ActionLogDtoKt")

package ru.priravex.app.data.model

// Возвращает Pair(emoji, название действия)
fun actionTypeInfo(actionType: String): Pair<String, String> {
    // Matches the code exactly and case-sensitively; an unknown code such as "refund" falls back
    // to a bullet plus the code itself, so no code is lost from display.
    return when (actionType) {
        "inventory" -> "📊" to "Инвентаризация"
        "write_off_manual" -> "🗑️" to "Списал вне заказа"
        "write_off" -> "📦" to "Списал запчасть"
        "income" -> "📥" to "Приход на склад"
        "resume" -> "▶️" to "Возобновил работу"
        "return" -> "↩️" to "Вернул запчасть"
        "take_to_work" -> "🔧" to "Взял заказ в работу"
        "order_cancelled" -> "❌" to "Отменил заказ"
        "start_diagnostics" -> "🔍" to "Начал диагностику"
        "complete" -> "🏁" to "Завершил заказ"
        "pause" -> "⏸️" to "Приостановил работу"
        "diagnostics_completed" -> "✅" to "Завершил диагностику"
        "order_created" -> "📝" to "Создал заказ"
        else -> "•" to actionType
    }
}

// Возвращает русский статус
fun orderStatusInfo(status: String): String {
    // Upper-cases first, so "in_progress" and "InProgress" both reach "В работе"; both cancel
    // spellings share one label, and unknown statuses come back unchanged in their original case.
    return when (status.uppercase()) {
        "NEW" -> "Новый"
        "PENDING" -> "Ожидает"
        "IN_PROGRESS", "INPROGRESS" -> "В работе"
        "DONE" -> "Выполнен"
        "CANCELLED", "CANCELED" -> "Отменён"
        "WAITING" -> "Ожидает"
        "COMPLETED" -> "Завершён"
        else -> status
    }
}
