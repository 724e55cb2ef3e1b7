/*
 * Renders the admin-facing parts of an order detail screen: a client and car block, a parts
 * write-off and return block, and an action journal. All three composables read only from the
 * order and from an OrderExtras holder of state, permission flags and callbacks, and never change
 * that state themselves. Every user action is passed back through an OrderExtras callback. Each
 * composable checks its permission flag first and emits nothing when that flag is false.
 */
package ru.priravex.app.ui.orders.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.SectionHeader
import ru.priravex.app.util.Dates

/**
 * Sets how many journal entries show while the journal is collapsed. With 25 entries, the first 10
 * show and the toggle reads "Показать все (25)".
 */
private const val JOURNAL_PREVIEW = 10

@Composable
fun ClientAndCarSection(order: OrderDto, extras: OrderExtras) {
    // Returning early keeps the divider and header out of the screen too, so non-admins see no
    // trace of the section.
    if (!extras.isAdmin) return
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    SectionHeader("Клиент")
    val client = extras.state.client
    // A missing client shows a placeholder line. The navigation buttons below still depend only on
    // the order id.
    if (client != null) {
        Text(
            text = client.fullName,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.testTag("order_detail_client_name"),
        )
        // A blank phone is left out rather than shown as an empty line.
        if (client.phone.isNotBlank()) {
            Text(
                text = client.phone,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    } else {
        Text(
            text = "Данные клиента недоступны",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
    // Для local_-заказов переходы к клиенту и автомобилю не показываются.
    if (!order.id.startsWith("local_")) {
        // The two buttons share the row equally through weight(1f). They pass order.car.clientId
        // and order.car.id, not the loaded client, so they work even when the client is null.
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            OutlinedButton(
                onClick = { extras.onOpenClient(order.car.clientId) },
                content = { Text("К клиенту") },
                modifier = Modifier
                    .weight(1.0f)
                    .testTag("order_detail_open_client"),
            )
            OutlinedButton(
                onClick = { extras.onOpenCar(order.car.id) },
                content = { Text("К автомобилю") },
                modifier = Modifier
                    .weight(1.0f)
                    .testTag("order_detail_open_car"),
            )
        }
    }
}

@Composable
fun AdminPartsSection(order: OrderDto, extras: OrderExtras) {
    if (!extras.isAdmin) return
    // Операция с запчастями без подтверждения сервера: баннер и кнопки
    // повтора/закрытия показываются над кнопками списания/возврата.
    val pending = extras.state.unconfirmedPartAction
    // The banner shows only while an unconfirmed part operation exists. Its text includes that
    // operation's description.
    if (pending != null) {
        Column(modifier = Modifier.testTag("order_detail_unconfirmed")) {
            InfoBanner(
                message = "Не получено подтверждение сервера. ${pending.description}. " +
                    "Повтор отправит ту же операцию и не выполнит её второй раз.",
                isError = true,
            )
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                // Retry and Close are both disabled while an action is loading, so neither can
                // fire during a request in progress.
                TextButton(
                    onClick = extras.onRetry,
                    enabled = !extras.state.isActionLoading,
                    content = { Text("Попробовать снова") },
                )
                TextButton(
                    onClick = extras.onDismissUnconfirmed,
                    enabled = !extras.state.isActionLoading,
                    content = { Text("Закрыть") },
                )
            }
        }
    }

    // When canManageParts is false, no buttons are drawn. Only the hint in the else branch can
    // appear.
    if (extras.canManageParts) {
        // Пока есть неподтверждённая операция или идёт действие, списание
        // и возврат недоступны.
        val actionsEnabled = !extras.state.isActionLoading && pending == null
        // Only the "detailing" branch type gets the consumables wording. Any other value,
        // including an empty one, gets the general write-off and return text.
        val guardReason =
            if (order.branchType == "detailing") {
                "Расходники списываются только при связи с сервером"
            } else {
                "Списание и возврат выполняются только при связи с сервером"
            }
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Write-off needs only actionsEnabled. Return in addition needs at least one order
            // part.
            OutlinedButton(
                onClick = extras.onWriteOff,
                enabled = actionsEnabled,
                content = { Text("Списать с локации") },
                modifier = Modifier
                    .weight(1.0f)
                    .testTag("order_detail_admin_write_off"),
            )
            // Возврат возможен только при наличии запчастей в заказе.
            OutlinedButton(
                onClick = extras.onReturn,
                enabled = actionsEnabled && order.orderParts.isNotEmpty(),
                content = { Text("Вернуть на локацию") },
                modifier = Modifier
                    .weight(1.0f)
                    .testTag("order_detail_admin_return"),
            )
        }
        // The server-connection note always appears under the buttons, whether or not they are
        // enabled.
        Text(
            text = guardReason,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    } else if (!order.id.startsWith("local_")) {
        // This hint appears only for orders whose id does not start with "local_". Local orders
        // therefore get no parts UI at all.
        Text(
            text = "Списание и возврат доступны для заказа «В работе»",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
fun JournalSection(extras: OrderExtras) {
    if (!extras.canViewJournal) return
    // rememberSaveable keeps the expanded flag across configuration changes, so the list does not
    // collapse on rotation.
    val expanded = rememberSaveable { mutableStateOf(false) }
    val state = extras.state
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("order_detail_journal"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        SectionHeader("Журнал действий")
        // The branches are checked in order, so an error message wins over the loading text.
        // Loading text shows only while no entries exist yet, which keeps existing entries visible
        // during a refresh. Entries below are still drawn even when an error is shown.
        when {
            state.journalError != null -> Text(
                text = "Журнал не загружен: ${state.journalError}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.error,
            )
            state.isJournalLoading && state.journal.isEmpty() -> Text(
                text = "Загрузка журнала…",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            state.journal.isEmpty() -> Text(
                text = "Действий нет",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // В свёрнутом виде показываются только первые JOURNAL_PREVIEW записей.
        val visible = if (expanded.value) state.journal else state.journal.take(JOURNAL_PREVIEW)
        visible.forEach { action ->
            val (title, detail) = actionTypeInfo(action.actionType)
            Column {
                // actionTypeInfo turns the action type into a title and a detail string, and the
                // two are joined with a space.
                Text(text = "$title $detail", color = MaterialTheme.colorScheme.onSurface)
                Text(
                    text = "${Dates.formatDateTime(action.createdAt)} · ${action.user.fullName}",
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // A null or blank comment adds no line.
                action.comment?.takeIf { it.isNotBlank() }?.let {
                    Text(text = it, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
                }
            }
        }
        // The toggle appears only when entries exceed the preview size. Exactly 10 entries show no
        // button.
        if (state.journal.size > JOURNAL_PREVIEW) {
            // Keying remember on expanded keeps the same click lambda across recompositions for as
            // long as the state object stays the same.
            val onToggleClick = remember(expanded) { { expanded.value = !expanded.value } }
            TextButton(
                onClick = onToggleClick,
                content = { Text(if (expanded.value) "Свернуть" else "Показать все (${state.journal.size})") },
            )
        }
    }
}
