/*
 * Maps order status strings to a fixed set of states, each with a display label.
 */
package ru.priravex.app.data.model

enum class OrderStatus {
    NEW, IN_PROGRESS, PAUSED, COMPLETED, CANCELLED, UNKNOWN;

    val label: String get() = when (this) {
        NEW         -> "Новый"
        IN_PROGRESS -> "В работе"
        PAUSED      -> "Приостановлен"
        COMPLETED   -> "Завершён"
        CANCELLED   -> "Отменён"
        UNKNOWN     -> "—"
    }

    companion object {
        /**
         * Matching ignores case, so "in_progress" gives IN_PROGRESS; any other value, including an
         * empty string, gives UNKNOWN, whose label is a dash.
         */
        fun fromString(value: String) = when (value.uppercase()) {
            "NEW"         -> NEW
            "IN_PROGRESS" -> IN_PROGRESS
            "PAUSED"      -> PAUSED
            "COMPLETED"   -> COMPLETED
            "CANCELLED"   -> CANCELLED
            else          -> UNKNOWN
        }
    }
}
