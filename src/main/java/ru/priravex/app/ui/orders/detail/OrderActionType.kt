/*
 * Lists the actions a master can take on an order and picks which ones to offer from the order's
 * status, work stage and detailing flag. Only an in-progress order gets several actions; new,
 * paused and closed orders get at most one.
 */
package ru.priravex.app.ui.orders.detail

import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.data.model.WorkStage

/**
 * Доступные действия мастера над заказ-нарядом
 */
enum class OrderActionType(val apiName: String, val label: String, val emoji: String) {
    /**
     * Each constant carries three strings: a snake_case apiName that matches the constant's own
     * name, a display label and an emoji string.
     */
    TAKE_TO_WORK("take_to_work", "Взял в работу", "\uD83D\uDD27"),
    START_DIAGNOSTICS("start_diagnostics", "Начал диагностику", "\uD83D\uDD0D"),
    DIAGNOSTICS_COMPLETED("diagnostics_completed", "Завершил диагностику", "\u2705"),
    PAUSE("pause", "Приостановил работу", "\u23F8\uFE0F"),
    RESUME("resume", "Возобновил работу", "\u25B6\uFE0F"),
    WRITE_OFF("write_off", "Списать запчасть", "\uD83D\uDCE6"),
    RETURN("return", "Вернуть запчасть", "\u21A9\uFE0F"),
    COMPLETE("complete", "Завершил заказ", "\uD83C\uDFC1");

    companion object {
        /**
         * For example, an IN_PROGRESS order at DIAGNOSTICS that is not detailing gives
         * DIAGNOSTICS_COMPLETED, WRITE_OFF, RETURN, PAUSE, and the stage step always comes first.
         */
        fun available(status: OrderStatus, stage: WorkStage, isDetailing: Boolean): List<OrderActionType> =
            when (status) {
                OrderStatus.NEW -> listOf(TAKE_TO_WORK)
                OrderStatus.IN_PROGRESS -> buildList {
                    // Детейлинг: этапов нет, только «Завершить» (+ списание/возврат/пауза).
                    // Остальные заказы ведутся по этапам.
                    if (isDetailing) {
                        add(COMPLETE)
                    } else {
                        when (stage) {
                            WorkStage.NOT_STARTED -> add(START_DIAGNOSTICS)
                            WorkStage.DIAGNOSTICS -> add(DIAGNOSTICS_COMPLETED)
                            WorkStage.REPAIR -> add(COMPLETE)
                            // Для прочих этапов перехода нет
                            else -> Unit
                        }
                    }
                    // These three are added for every in-progress order, whether it is detailing
                    // or not and whether or not a stage step was added before them.
                    add(WRITE_OFF)
                    add(RETURN)
                    add(PAUSE)
                }
                OrderStatus.PAUSED -> listOf(RESUME)
                OrderStatus.COMPLETED,
                OrderStatus.CANCELLED,
                OrderStatus.UNKNOWN -> emptyList()
            }
    }
}
