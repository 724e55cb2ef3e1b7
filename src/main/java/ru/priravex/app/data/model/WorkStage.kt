/*
 * Maps work-stage strings from the server to a fixed set of stages, each with a Russian label for
 * display.
 */
package ru.priravex.app.data.model

/**
 * Этапы работ; нераспознанные строки дают UNKNOWN.
 */
enum class WorkStage {
    NOT_STARTED, DIAGNOSTICS, REPAIR, UNKNOWN;

    val label: String
        get() = when (this) {
            NOT_STARTED -> "Не начат"
            DIAGNOSTICS -> "Диагностика"
            REPAIR -> "Ремонт"
            UNKNOWN -> "—"
        }

    companion object {
        /**
         * Case is ignored, so "repair" gives REPAIR; any other string gives UNKNOWN.
         */
        fun fromString(value: String): WorkStage = when (value.uppercase()) {
            "NOT_STARTED" -> NOT_STARTED
            "DIAGNOSTICS" -> DIAGNOSTICS
            "REPAIR" -> REPAIR
            else -> UNKNOWN
        }
    }
}
