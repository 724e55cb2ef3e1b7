/*
 * Converts server report data into display-ready ReportListContent for four reports: orders, stock
 * balances, part movements and a day's actions. Each function maps one record list to ReportRow
 * items with a title, a trailing value and a subtitle whose parts are joined with " · ", then adds
 * optional summary pairs and a truncation note. The functions share no state. For orders and
 * actions the caller passes the limit it requested, and truncation is inferred from the size of
 * the returned list.
 */
package ru.priravex.app.ui.reports

import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.MovementType
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.data.model.ReportOrdersDto
import ru.priravex.app.data.model.ReportPartsDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.util.Dates
import ru.priravex.app.util.formatMoney
import ru.priravex.app.util.formatOrderNumber

/** Строит строки и итоги подробных отчётов из присланных сервером данных. */
object ReportRows {

    /** Лимит сервера на список движений по запчастям за период — для примечания об усечении. */
    const val SERVER_MOVEMENTS_LIMIT = 500

    fun orders(report: ReportOrdersDto, limit: Int): ReportListContent {
        // Truncation is inferred rather than reported, so a period with exactly limit orders also
        // counts as cut off. For example, limit 100 with 100 orders returned gives truncated =
        // true.
        val truncated = report.orders.size >= limit
        // Orders without totalCost are excluded, so the count and the sum cover only orders that
        // have a total. After this filter the ?: 0.0 in the sum never applies.
        val withTotal = report.orders.filter { it.totalCost != null }
        // listOfNotNull drops null client or master names, and takeIf turns a blank car model into
        // null, so no empty segments appear between separators.
        val rows = report.orders.map { order ->
            ReportRow(
                id = order.orderId,
                title = "${order.orderNumber.formatOrderNumber()} · ${order.carNumber}",
                trailing = order.totalCost?.formatMoney() ?: "—",
                subtitle = listOfNotNull(
                    OrderStatus.fromString(order.status).label,
                    Dates.formatDate(order.createdAt),
                    order.carModel.takeIf { it.isNotBlank() },
                    order.clientName,
                    order.masterName
                ).joinToString(" · ")
            )
        }
        // При усечённом списке итоги не показываются: они были бы неполными
        val summary = if (truncated) emptyList() else listOf(
            "Заказов" to report.orders.size.toString(),
            "С итоговой суммой" to withTotal.size.toString(),
            "Сумма их итогов" to withTotal.sumOf { it.totalCost ?: 0.0 }.formatMoney()
        )
        // The note and the summary never appear together, because both depend on the same
        // truncated flag.
        val note = if (truncated)
            "Сервер вернул только последние $limit заказов периода" else null
        return ReportListContent("Отчёт по заказам", rows, summary, note)
    }

    fun balances(report: ReportPartsDto): ReportListContent {
        val rows = report.balances.map { b ->
            ReportRow(
                id = b.partId,
                title = b.partName,
                trailing = "${b.quantity} шт · ${b.totalValue.formatMoney()}",
                subtitle = listOfNotNull(
                    b.article?.takeIf { it.isNotBlank() },
                    "мин. ${b.minQuantity}",
                    if (b.isLowStock) "мало" else null
                ).joinToString(" · ")
            )
        }
        // The stock value is the server's totalStockValue, not a sum over the rows.
        val summary = listOf(
            "Позиций" to report.balances.size.toString(),
            "Стоимость склада" to report.totalStockValue.formatMoney()
        )
        return ReportListContent("Остатки склада", rows, summary)
    }

    fun movements(report: ReportPartsDto): ReportListContent {
        // Positive quantities get an explicit plus sign, while negative ones already carry their
        // minus. For example, 5 becomes "+5 шт", -3 becomes "-3 шт" and 0 becomes "0 шт".
        val rows = report.movements.map { m ->
            ReportRow(
                id = m.movementId,
                title = m.partName,
                trailing = "${if (m.quantity > 0) "+" else ""}${m.quantity} шт",
                subtitle = listOf(
                    MovementType.label(m.operationType),
                    Dates.formatDateTime(m.createdAt),
                    m.userName
                ).joinToString(" · ")
            )
        }
        // The same size-reaches-limit rule applies here, but with the fixed server constant
        // instead of a caller limit. No summary is built for movements.
        val note = if (report.movements.size >= SERVER_MOVEMENTS_LIMIT)
            "Сервер вернул только последние $SERVER_MOVEMENTS_LIMIT движений периода" else null
        return ReportListContent("Движения за период", rows, note = note)
    }

    fun actions(date: String, actions: List<ActionLogDetailedDto>, limit: Int): ReportListContent {
        // actionTypeInfo yields an emoji and a label for the title. The trailing text is empty
        // when an entry has no order number.
        val rows = actions.map { entry ->
            val (emoji, label) = actionTypeInfo(entry.actionType)
            ReportRow(
                id = entry.id,
                title = "$emoji $label",
                trailing = entry.orderNumber?.formatOrderNumber().orEmpty(),
                subtitle = listOfNotNull(
                    Dates.formatDateTime(entry.createdAt),
                    entry.user.fullName,
                    entry.comment
                ).joinToString(" · ")
            )
        }
        // A list of exactly limit entries also gets this note.
        val note = if (actions.size >= limit) "Показаны только последние $limit действий" else null
        return ReportListContent("Действия за $date", rows, note = note)
    }
}
