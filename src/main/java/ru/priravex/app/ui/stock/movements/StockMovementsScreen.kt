/*
 * Renders the stock movements list and the controls that filter it. The screen reads one state
 * object from StockMovementsViewModel and sends every user action back to it: search text, range
 * chips, part and employee choices, refresh and paging. The only state kept locally is three
 * saveable flags that open the filter dialog and the part and employee pickers. Each MovementCard
 * is drawn from one StockMovementDto, with the part name looked up in the state's partNames map.
 */
package ru.priravex.app.ui.stock.movements

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Tune
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.MovementType
import ru.priravex.app.data.model.StockMovementDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppScreen
import ru.priravex.app.ui.components.ChoiceDialog
import ru.priravex.app.ui.components.DateRangeSelector
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.MessageState
import ru.priravex.app.ui.components.PagedList
import ru.priravex.app.ui.components.SearchField
import ru.priravex.app.ui.components.SectionHeader
import ru.priravex.app.util.Dates
import ru.priravex.app.util.formatMoney

/**
 * Only the two navigation callbacks need a caller. The view model comes from Hilt unless one is
 * passed in, which lets a test supply its own instance.
 */
@Composable
fun StockMovementsScreen(
    onBack: () -> Unit,
    onOpenOrder: (String) -> Unit,
    model: StockMovementsViewModel = hiltViewModel(),
) {
    // Collection is lifecycle-aware, so state updates are dropped while the screen is not at least
    // started.
    val stateHolder = model.state.collectAsStateWithLifecycle()
    val uiState by stateHolder
    // These flags use rememberSaveable, so an open dialog stays open after a configuration change
    // or process recreation.
    var showFilters by rememberSaveable { mutableStateOf(false) }
    var pickPart by rememberSaveable { mutableStateOf(false) }
    var pickEmployee by rememberSaveable { mutableStateOf(false) }

    AppScreen(
        title = "Движения склада",
        onBack = onBack,
        onRefresh = model::load,
        actions = {
            IconButton(
                onClick = { showFilters = true },
                modifier = Modifier.testTag("movement_filters"),
            ) { Icon(Icons.Outlined.Tune, contentDescription = "Фильтры") }
        },
    ) {
        SearchField(
            uiState.query,
            model::onQueryChange,
            placeholder = "Запчасть, сотрудник, комментарий",
            modifier = Modifier.padding(horizontal = 12.dp),
        )

        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // There is one chip per MovementRange entry, and a chip shows as selected only when it
            // equals the current range.
            for (range in MovementRange.entries) {
                item {
                    FilterChip(
                        selected = uiState.range == range.dateRange,
                        onClick = { model.onRangeChange(range.dateRange) },
                        label = { Text(range.label) },
                    )
                }
            }
        }

        // The operation type is a server-side filter: "Все" and one chip per MovementType.
        LazyRow(
            contentPadding = PaddingValues(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = MovementTypesRow(stateHolder, model),
        )

        // This second row lists only the filters that are active. Tapping a chip clears that
        // filter: the range goes back to MovementRange.All, and the part or employee goes back to
        // null.
        if (!uiState.range.isEmpty || uiState.part != null || uiState.employee != null) {
            LazyRow(
                contentPadding = PaddingValues(horizontal = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                if (!uiState.range.isEmpty) {
                    item {
                        InputChip(
                            selected = true,
                            onClick = { model.onRangeChange(MovementRange.All.dateRange) },
                            label = { Text(uiState.range.label) },
                        )
                    }
                }
                uiState.part?.let { part ->
                    item {
                        InputChip(
                            selected = true,
                            onClick = { model.onPartChange(null) },
                            label = {
                                Text(part.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            },
                        )
                    }
                }
                uiState.employee?.let { employee ->
                    item {
                        InputChip(
                            selected = true,
                            onClick = { model.onEmployeeChange(null) },
                            label = {
                                Text(employee.title, maxLines = 1, overflow = TextOverflow.Ellipsis)
                            },
                        )
                    }
                }
            }
        }

        // Warn that the shown results only cover the records loaded so far.
        if (!uiState.range.isEmpty && !uiState.periodComplete ||
            uiState.query.isNotBlank() && uiState.hasMore
        ) {
            // When both conditions hold, only the period message is shown. For example, with a
            // range set, periodComplete false and loadedCount 50, the text reads "Период загружен
            // не полностью. Просмотрено загруженных записей: 50".
            val message = buildString {
                if (!uiState.range.isEmpty && !uiState.periodComplete) {
                    append("Период загружен не полностью")
                } else {
                    append("Поиск не по всей истории")
                }
                append(". Просмотрено загруженных записей: ${uiState.loadedCount}")
            }
            // The "Ещё" action appears only while more pages exist. When hasMore is false the
            // banner is informational only.
            InfoBanner(
                message,
                modifier = Modifier.padding(horizontal = 12.dp),
                action = if (uiState.hasMore) "Ещё" else null,
                onAction = { model.loadMore() },
            )
        }

        // This banner appears only when items are already shown and no pages remain. With an empty
        // list, the MessageState below shows the error instead. While hasMore is true, the error
        // goes to PagedList.
        uiState.error?.let { error ->
            if (uiState.items.isNotEmpty() && !uiState.hasMore) {
                InfoBanner(
                    error,
                    modifier = Modifier.padding(horizontal = 12.dp),
                    action = "Повторить",
                    onAction = model::load,
                    isError = true,
                )
            }
        }

        when {
            // The order of these branches matters. A load in progress on an empty list shows the
            // spinner even if an older error is still in state, and an error outranks the plain
            // empty message.
            uiState.isLoading && uiState.items.isEmpty() -> LoadingState()
            uiState.items.isEmpty() && uiState.error != null -> {
                MessageState(
                    message = uiState.error.orEmpty(),
                    isError = true,
                    action = "Повторить",
                    onAction = model::load,
                )
            }
            // Nothing matched among the loaded records, but more pages may still match. That is
            // why the action offers to load more instead of ending the search.
            uiState.items.isEmpty() -> {
                MessageState(
                    "Движений не найдено",
                    action = if (uiState.hasMore) "Загрузить ещё" else null,
                    onAction = { model.loadMore() },
                )
            }
            else -> {
                // Automatic loading on scroll is turned off while results are filtered locally, so
                // paging happens only through explicit actions.
                PagedList(
                    uiState.items.size,
                    uiState.isLoading,
                    uiState.hasMore,
                    uiState.isLoadingMore,
                    uiState.error,
                    { model.loadMore() },
                    { model.load() },
                    autoLoadMore = !uiState.isLocallyFiltered,
                ) {
                    // The partNames lookup can return null for a part whose name is not in the
                    // map yet. MovementCard then shows a loading placeholder.
                    items(uiState.items) { movement ->
                        MovementCard(
                            movement = movement,
                            partName = uiState.partNames[movement.partId],
                            onOpenOrder = onOpenOrder,
                        )
                    }
                }
            }
        }
    }

    // Choices made in this dialog go to the view model right away. "Готово" and dismissing only
    // close the dialog and undo nothing.
    if (showFilters) {
        AlertDialog(
            onDismissRequest = { showFilters = false },
            confirmButton = { TextButton({ showFilters = false }) { Text("Готово") } },
            title = { Text("Фильтры движений") },
            text = {
                Column(
                    Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    SectionHeader("Период")
                    DateRangeSelector(uiState.range, onChange = model::onRangeChange)
                    SectionHeader("Запчасть")
                    // The part search query is reset to empty each time the picker opens, so the
                    // list does not start narrowed by an earlier search.
                    OutlinedButton(
                        onClick = {
                            pickPart = true
                            model.onPartQueryChange("")
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(uiState.part?.title ?: "Выбрать запчасть")
                    }
                    SectionHeader("Сотрудник")
                    OutlinedButton(
                        onClick = {
                            pickEmployee = true
                            model.loadEmployeeChoices()
                        },
                        modifier = Modifier.fillMaxWidth(),
                    ) {
                        Text(uiState.employee?.title ?: "Выбрать сотрудника")
                    }
                }
            },
            containerColor = MaterialTheme.colorScheme.surface,
        )
    }

    // Both selecting and dismissing close the picker. Only a selection updates the filter.
    if (pickPart) {
        ChoiceDialog(
            title = "Запчасть",
            choices = uiState.partChoices,
            onSelect = { pickPart = false; model.onPartChange(it) },
            onDismiss = { pickPart = false },
            query = uiState.partQuery,
            onQueryChange = model::onPartQueryChange,
        )
    }

    // Unlike the part picker, this one gets no query or onQueryChange. Its choices come straight
    // from employeeChoices, with a fallback text when that list is empty.
    if (pickEmployee) {
        ChoiceDialog(
            title = "Сотрудник",
            choices = uiState.employeeChoices,
            onSelect = { pickEmployee = false; model.onEmployeeChange(it) },
            onDismiss = { pickEmployee = false },
            emptyText = "Список сотрудников недоступен",
        )
    }
}

/**
 * Builds one card from a movement: part name and signed quantity, then operation type and unit
 * price, then time and user, an optional comment, and an optional link to the order.
 */
@Composable
internal fun MovementCard(
    movement: StockMovementDto,
    partName: String?,
    onOpenOrder: (String) -> Unit,
) {
    // Only positive values get an explicit plus. For example, 5 becomes "+5", 0 stays "0", and -3
    // keeps its own minus as "-3".
    val signedQuantity = if (movement.quantity > 0) "+${movement.quantity}" else "${movement.quantity}"
    AppCard(
        modifier = Modifier.testTag("movement_card_${movement.id}"),
    ) {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.Top) {
            // This text takes all the width the quantity does not need, so a long part name wraps
            // and the quantity stays on one line at the end.
            Text(
                partName ?: "Название загружается…",
                fontWeight = FontWeight.Medium,
                color = MaterialTheme.colorScheme.onSurface,
                modifier = Modifier
                    .weight(1f)
                    .padding(end = 8.dp),
            )
            // Only negative quantities use the error color. Zero and positive amounts use the
            // primary color.
            Text(
                "$signedQuantity шт",
                fontWeight = FontWeight.SemiBold,
                color = if (movement.quantity < 0) {
                    MaterialTheme.colorScheme.error
                } else {
                    MaterialTheme.colorScheme.primary
                },
                maxLines = 1,
            )
        }
        // The price part is added only when price is non-null. This gives, for example, "<type
        // label> · <money>/шт"; without a price, only the type label shows.
        Text(
            buildString {
                append(MovementType.label(movement.operationType))
                movement.price?.let { append(" · ${it.formatMoney()}/шт") }
            },
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // Null entries are dropped before joining, so the " · " separator appears only when both
        // the formatted time and the user's full name are present.
        Text(
            listOfNotNull(Dates.formatDateTime(movement.createdAt), movement.user?.fullName)
                .joinToString(" · "),
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        // A comment that is blank or only whitespace is treated the same as a missing one, and no
        // text is drawn.
        movement.comment?.takeIf { it.isNotBlank() }?.let { comment ->
            Text(
                comment,
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
        // The click lambda is remembered with orderId as its key, so the same instance is reused
        // across recompositions until the order id changes. The button appears only for movements
        // that have an orderId.
        movement.orderId?.let { orderId ->
            val open = remember(orderId) { { onOpenOrder(orderId) } }
            TextButton(
                onClick = open,
                modifier = Modifier.testTag("movement_open_order_${movement.id}"),
            ) { Text("Открыть заказ") }
        }
    }
}
