/*
 * Builds the dashboard's Compose sections: a bar chart of amounts, a low-stock card and a
 * recent-actions card, plus a muted-text helper they share. The chart scales every bar against the
 * largest point and labels bars with compactAmount. Both cards pick one state in a fixed order:
 * failed, then loading (null data), then empty or content. A failure therefore wins over a missing
 * result. Navigation is left to the callbacks the caller passes in.
 */
package ru.priravex.app.ui.dashboard

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppCardVariant
import ru.priravex.app.ui.components.LabeledValue
import ru.priravex.app.ui.components.SectionHeader
import ru.priravex.app.util.Dates

/**
 * CHART_HEIGHT is the bar height in dp for the largest point. STOCK_PREVIEW caps how many
 * low-stock rows are listed.
 */
private const val CHART_HEIGHT = 96f
private const val STOCK_PREVIEW = 8

/** Compact label for a bar amount: 1.2м, 48к, 900. */
fun compactAmount(value: Double): String = when {
    // Thresholds are checked from largest down, so order matters. Examples: 1_234_567 gives
    // "1.2м"; 48_900 truncates to "48к"; 1_500 gives "1.5к"; 900.7 gives "900". Negative values
    // fall through to the last branch. String.format uses the default locale, so the decimal
    // separator may be a comma.
    value >= 1_000_000 -> String.format("%.1fм", value / 1_000_000)
    value >= 10_000 -> "${(value / 1000).toLong()}к"
    value >= 1_000 -> String.format("%.1fк", value / 1000)
    else -> value.toLong().toString()
}

@Composable
fun RevenueChart(title: String, points: List<ChartPoint>, tag: String) {
    // Falls back to 1.0 when the list is empty or no value is positive, so the fraction below
    // never divides by zero. In that case every bar gets the minimum height.
    val max = remember(points) { points.maxOfOrNull { it.value }?.takeIf { it > 0 } ?: 1.0 }
    // Screen readers get one summary instead of separate unlabeled columns.
    val summary = remember(points, title) {
        "$title: ${points.joinToString { "${it.label} ${compactAmount(it.value)}" }}"
    }
    AppCard(Modifier.testTag(tag), AppCardVariant.Elevated) {
        SectionHeader(title)
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 8.dp)
                .clearAndSetSemantics { contentDescription = summary },
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Bottom,
        ) {
            // Equal weights split the row evenly whatever the point count. Bottom alignment makes
            // the bars rise from a shared baseline.
            points.forEach { point ->
                Column(
                    Modifier.weight(1f),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        compactAmount(point.value),
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurface,
                        softWrap = false,
                        maxLines = 1,
                    )
                    // Example: value 50 with max 100 gives 0.5, which is a 48 dp bar. Negative
                    // values clamp to 0.
                    val fraction = (point.value / max).toFloat().coerceIn(0f, 1f)
                    // The 2 dp floor keeps zero or negative bars visible as a stub.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .height((CHART_HEIGHT * fraction).coerceAtLeast(2f).dp)
                            .clip(RoundedCornerShape(topStart = 4.dp, topEnd = 4.dp))
                            .background(MaterialTheme.colorScheme.primary),
                    )
                    Text(
                        point.label,
                        style = MaterialTheme.typography.labelSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        softWrap = false,
                        maxLines = 1,
                    )
                }
            }
        }
    }
}

@Composable
fun LowStockCard(stock: LowStock?, failed: Boolean, onOpenStock: () -> Unit) {
    AppCard(Modifier.testTag("dashboard_low_stock")) {
        SectionHeader("Низкий остаток на складе")
        when {
            // A failed load is shown separately from an empty result.
            failed -> Muted("Склад не загружен")
            stock == null -> Muted("Загрузка…")
            else -> {
                // When complete is false, only the first `checked` positions were examined. The
                // note then warns that the list may be partial, and it shows even when no items
                // were found.
                if (!stock.complete) {
                    Muted("Проверены только первые ${stock.checked} позиций")
                }
                if (stock.items.isEmpty()) {
                    Muted("Проблемных позиций нет")
                } else {
                    // The count covers all items, but only the first STOCK_PREVIEW are listed. For
                    // example, 12 items shows "Позиций: 12" with 8 rows.
                    Muted("Позиций: ${stock.items.size}")
                    stock.items.take(STOCK_PREVIEW).forEach { part ->
                        LabeledValue(part.name, "${part.quantity} из ${part.minQuantity}")
                    }
                }
                // The button appears in both the empty and the listed state, but never while
                // loading or after a failure.
                TextButton(onClick = onOpenStock) { Text("Открыть склад") }
            }
        }
    }
}

@Composable
fun RecentActionsCard(
    list: List<ActionLogDetailedDto>?,
    failed: Boolean,
    onOpenOrder: (String) -> Unit,
) {
    AppCard(Modifier.testTag("dashboard_recent_actions")) {
        SectionHeader("Последние действия")
        // This subtitle shows in every state, including loading and failure.
        Muted("По всей организации")
        // Same state order as LowStockCard. Unlike that card, the whole list is rendered with no
        // preview cap.
        when {
            failed -> Muted("Журнал не загружен")
            list == null -> Muted("Загрузка…")
            list.isEmpty() -> Muted("Действий нет")
            else -> list.forEach { action ->
                val (emoji, label) = actionTypeInfo(action.actionType)
                Column(Modifier.padding(top = 8.dp)) {
                    Text(
                        "$emoji $label",
                        color = MaterialTheme.colorScheme.onSurface,
                        fontWeight = FontWeight.Medium,
                    )
                    Muted("${Dates.formatDateTime(action.createdAt)} · ${action.user.fullName}")
                    // The order link appears only when orderId is non-null, and the non-null id is
                    // what the callback receives.
                    action.orderId?.let { id ->
                        TextButton(onClick = { onOpenOrder(id) }) {
                            Text("Заказ ${action.orderId}")
                        }
                    }
                }
            }
        }
    }
}

@Composable
fun Muted(text: String) {
    Text(text, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
}
