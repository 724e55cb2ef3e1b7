/*
 * Shows the organisation-wide action journal from JournalViewModel's state and sends user actions
 * back to the model: quick filters, the filter dialog, search, pull-to-refresh, retries and
 * paging. The screen width picks one of two layouts. At 840dp or more there is a side panel and a
 * grid; below that there is a chip row and a single list. Both layouts share SearchAndNotices,
 * JournalRow and JournalFooter. Every view reads the same state snapshot, and the content slot
 * shows loading, error, empty or the rows, checked in that order. Paging runs from the footer,
 * whose effect asks for the next page each time the loaded count changes.
 */
package ru.priravex.app.ui.journal

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FilterList
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.ActionLogDetailedDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppFilterChip
import ru.priravex.app.ui.components.EmptyState
import ru.priravex.app.ui.components.ErrorState
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.LoadMoreFooter
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.SearchField
import ru.priravex.app.util.Dates

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun JournalScreen(
    model: JournalViewModel = hiltViewModel(),
    onOpenOrder: (String) -> Unit = {},
    onBack: (() -> Unit)? = null,
) {
    val state by model.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // The layout breakpoint is remembered per screen width, so it is worked out again only when
    // the width changes, for example on rotation. A width of 600 gives the compact layout and 900
    // gives the wide one.
    val isWide = remember(configuration.screenWidthDp) { configuration.screenWidthDp >= 840 }

    // Keyed on the error value, so a toast appears once for each new error, and nothing shows
    // while the error is null. If the same message comes back unchanged, the key does not change
    // and no new toast appears.
    LaunchedEffect(state.error) {
        state.error?.let { Toast.makeText(context, it, Toast.LENGTH_LONG).show() }
    }

    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = {
                    Text("Журнал действий", style = MaterialTheme.typography.titleLarge)
                },
                navigationIcon = {
                    if (onBack != null) {
                        // The back arrow is shown only when a caller passes onBack, so the screen
                        // can also be used as a top-level destination with no navigation icon.
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                        }
                    }
                },
                actions = {
                    if (isWide) {
                        // In the wide layout the action carries a visible label, so the icon gets
                        // a null description. The compact IconButton below has no text and
                        // supplies the description itself.
                        Button(onClick = model::openFilters) {
                            Icon(Icons.Default.FilterList, null, Modifier.size(18.dp))
                            Spacer(Modifier.width(6.dp))
                            Text("Фильтры")
                        }
                    } else {
                        IconButton(onClick = model::openFilters) {
                            Icon(Icons.Default.FilterList, contentDescription = "Фильтры")
                        }
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        },
    ) { padding ->
        if (isWide) {
            // The wide layout gives a fixed 280dp side panel, and the journal column takes all
            // remaining width through weight(1f).
            Row(
                Modifier
                    .padding(padding)
                    .fillMaxSize(),
            ) {
                // Side panel with quick filters and the current period
                Column(
                    Modifier
                        .width(280.dp)
                        .fillMaxHeight()
                        .padding(16.dp)
                        .testTag("journal_side_panel"),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    Text(
                        "Быстрые фильтры",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.titleSmall,
                    )
                    // The Box wraps the chip only to hold the test tag and full width. The
                    // selected state comes from quickFilter, so only the chip matching the active
                    // quick filter is highlighted.
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .testTag("journal_filter_TODAY"),
                    ) {
                        AppFilterChip(
                            "Сегодня",
                            selected = state.quickFilter == JournalQuickFilter.TODAY,
                            onClick = model::setToday,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Box(
                        Modifier
                            .fillMaxWidth()
                            .testTag("journal_filter_THIS_MONTH"),
                    ) {
                        AppFilterChip(
                            "Этот месяц",
                            selected = state.quickFilter == JournalQuickFilter.THIS_MONTH,
                            onClick = model::setThisMonth,
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Text(
                        "Текущий период:",
                        modifier = Modifier.padding(top = 8.dp),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // Prints dateFrom and dateTo exactly as the state holds them, so this always
                    // reflects the range last set by a quick filter or the dialog.
                    Text(
                        "${state.dateFrom} — ${state.dateTo}",
                        modifier = Modifier.testTag("journal_period_text"),
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                    // The weighted spacer takes the free height of the panel and pushes the "all
                    // filters" button to its bottom edge.
                    Spacer(Modifier.weight(1f))
                    Box(Modifier.testTag("journal_side_panel_all_filters")) {
                        AppButton(
                            "Все фильтры",
                            onClick = { model.openFilters() },
                            variant = AppButtonVariant.Outlined,
                            icon = Icons.Default.FilterList,
                        )
                    }
                }
                Column(
                    Modifier
                        .weight(1f)
                        .fillMaxHeight(),
                ) {
                    // Search and notices sit above the refresh box, so they stay in place while
                    // the list scrolls or refreshes.
                    SearchAndNotices(state, model)
                    // The refresh indicator is tied to isLoading, not to the gesture alone, so it
                    // also shows for loads started elsewhere. A pull calls load, which reloads
                    // rather than fetching the next page.
                    PullToRefreshBox(
                        isRefreshing = state.isLoading,
                        onRefresh = model::load,
                        modifier = Modifier.fillMaxSize(),
                        state = rememberPullToRefreshState(),
                    ) {
                        // Branch order matters. Rows already loaded are never replaced by the
                        // loading or error views. For example, with 20 rows and a failed reload,
                        // the first two branches fail and the list stays on screen.
                        when {
                            state.isLoading && state.loadedCount == 0 ->
                                LoadingState("Загружаем журнал…", Modifier.padding(28.dp))
                            // The !! relies on the branch condition, which has just checked that
                            // error is non-null on this same snapshot.
                            state.error != null && state.loadedCount == 0 ->
                                ErrorState(state.error!!, onRetry = model::load, modifier = Modifier.padding(28.dp))
                            // logs can be empty even when rows were loaded, because the query
                            // filters only the rows already loaded. The hint text therefore points
                            // the user to resetting filters or loading more pages.
                            state.logs.isEmpty() ->
                                EmptyState(
                                    "Записей по текущим фильтрам нет",
                                    if (state.query.isNotBlank()) "Локальный поиск зависит от количества догруженных записей. Сбросьте фильтры или загрузите следующую страницу."
                                    else "Измените даты, сотрудника или тип действия",
                                    action = model::resetFilters,
                                    actionLabel = "Сбросить",
                                    modifier = Modifier.padding(28.dp),
                                )
                            else -> LazyVerticalGrid(
                                columns = GridCells.Adaptive(minSize = 460.dp),
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = 32.dp),
                                horizontalArrangement = Arrangement.spacedBy(12.dp),
                                verticalArrangement = Arrangement.spacedBy(12.dp),
                            ) {
                                // Items are keyed by id, so rows keep their state when pages are
                                // added. Compose requires these keys to be unique within the grid.
                                items(state.logs, key = { it.id }) { dto ->
                                    JournalRow(dto, onOpenOrder)
                                }
                                // The footer spans every column, so it sits alone on the last line
                                // whatever number of columns the adaptive 460dp minimum produces.
                                item(span = { GridItemSpan(maxLineSpan) }) { JournalFooter(state, model) }
                            }
                        }
                        // Shown only while a load runs over content that is already visible. It is
                        // a small marker at the top, not the full-screen LoadingState used when
                        // there are no rows.
                        if (state.isLoading && (state.loadedCount > 0 || state.error != null)) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .align(Alignment.TopCenter),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }
        } else {
            // The compact layout stacks the chips, the period line, the search and then the list
            // vertically in one column.
            Column(
                Modifier
                    .padding(padding)
                    .fillMaxSize(),
            ) {
                // The quick-filter chips sit in a horizontally scrolling row, so more chips can be
                // added without wrapping on narrow screens.
                LazyRow(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .testTag("journal_filters_row"),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    item {
                        AppFilterChip(
                            "Сегодня",
                            selected = state.quickFilter == JournalQuickFilter.TODAY,
                            onClick = model::setToday,
                        )
                    }
                    item {
                        AppFilterChip(
                            "Этот месяц",
                            selected = state.quickFilter == JournalQuickFilter.THIS_MONTH,
                            onClick = model::setThisMonth,
                        )
                    }
                }
                // Adds short markers for the filters that are not visible here. For example, with
                // a master selected and no action type, the line reads "Период: <from> — <to> ·
                // мастер".
                val periodText = buildString {
                    append("Период: ${state.dateFrom} — ${state.dateTo}")
                    if (state.selectedMasterId != null) append(" · мастер")
                    if (state.selectedActionType != null) append(" · тип")
                }
                Text(
                    periodText,
                    modifier = Modifier
                        .padding(horizontal = 12.dp, vertical = 4.dp)
                        .testTag("journal_period_text"),
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
                // Uses the same search field and banners as the wide layout, so any change to them
                // affects both layouts.
                SearchAndNotices(state, model)
                Box(Modifier.fillMaxSize()) {
                    // This block matches the wide branch in refresh, state order and reload
                    // spinner; only the list type and spacing differ, so changes must be made in
                    // both places.
                    PullToRefreshBox(
                        isRefreshing = state.isLoading,
                        onRefresh = model::load,
                        modifier = Modifier.fillMaxSize(),
                        state = rememberPullToRefreshState(),
                    ) {
                        when {
                            state.isLoading && state.loadedCount == 0 ->
                                LoadingState("Загружаем журнал…", Modifier.padding(28.dp))
                            state.error != null && state.loadedCount == 0 ->
                                ErrorState(state.error!!, onRetry = model::load, modifier = Modifier.padding(28.dp))
                            state.logs.isEmpty() ->
                                EmptyState(
                                    "Записей по текущим фильтрам нет",
                                    if (state.query.isNotBlank()) "Локальный поиск зависит от количества догруженных записей. Сбросьте фильтры или загрузите следующую страницу."
                                    else "Измените даты, сотрудника или тип действия",
                                    action = model::resetFilters,
                                    actionLabel = "Сбросить",
                                    modifier = Modifier.padding(28.dp),
                                )
                            else -> LazyColumn(
                                modifier = Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(bottom = 24.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp),
                            ) {
                                items(state.logs, key = { it.id }) { dto ->
                                    JournalRow(dto, onOpenOrder)
                                }
                                // The footer is the last item. A LazyColumn composes it only as
                                // the user nears the end, so the auto-load effect inside it runs
                                // only then.
                                item { JournalFooter(state, model) }
                            }
                        }
                        if (state.isLoading && (state.loadedCount > 0 || state.error != null)) {
                            CircularProgressIndicator(
                                modifier = Modifier
                                    .padding(12.dp)
                                    .align(Alignment.TopCenter),
                                strokeWidth = 2.dp,
                            )
                        }
                    }
                }
            }
        }
    }

    // Filter dialog.
    if (state.showFilterDialog) {
        // Placed after the Scaffold, so the dialog draws above the whole screen. It receives the
        // current filter values and reports back through applyFilters, resetFilters or
        // closeFilters.
        JournalFilterDialog(
            initialFrom = state.dateFrom,
            initialTo = state.dateTo,
            initialMasterId = state.selectedMasterId,
            initialActionType = state.selectedActionType,
            masters = state.masters,
            onDismiss = model::closeFilters,
            onApply = model::applyFilters,
            onReset = model::resetFilters,
        )
    }
}

/**
 * Drives paging. The effect restarts whenever loadedCount changes or the query turns blank, so each
 * page that arrives, and a cleared search, triggers a request for the next one while the footer
 * stays composed. For example, 50 loaded rows becoming 100 starts another loadMore. The effect
 * skips loading while a query is active, so local search does not fetch pages silently. It also
 * skips after an error, so a failure does not repeat automatically; the footer's retry calls
 * loadMore by hand instead.
 */
@Composable
internal fun JournalFooter(state: JournalUiState, viewModel: JournalViewModel) {
    LaunchedEffect(state.loadedCount, state.query.isBlank()) {
        if (state.hasMore && state.query.isBlank() && state.error == null) viewModel.loadMore()
    }
    LoadMoreFooter(
        hasMore = state.hasMore,
        isLoadingMore = state.isLoadingMore,
        error = state.error,
        onRetry = viewModel::loadMore,
    )
}

/**
 * Holds the search field, the scope caption and two conditional banners. Every element uses one
 * shared horizontal padding.
 */
@Composable
private fun SearchAndNotices(state: JournalUiState, model: JournalViewModel) {
    val wideModifier = Modifier.padding(horizontal = 12.dp)
    // Each keystroke goes to onQueryChange. Filtering is applied to the loaded rows and shows up
    // as logs.
    SearchField(
        query = state.query,
        onQueryChange = model::onQueryChange,
        placeholder = "Сотрудник, заказ, комментарий",
        modifier = wideModifier,
    )
    Text(
        "Действия всей организации",
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = wideModifier,
    )
    // Appears while searching with more pages left. Auto-paging is off during a search, so "Ещё"
    // is the only way to widen the searched set. It shows loadedCount to make that scope clear.
    if (state.query.isNotBlank() && state.hasMore) {
        InfoBanner(
            text = "Поиск среди загруженных записей: ${state.loadedCount}",
            action = "Ещё",
            onAction = model::loadMore,
            modifier = wideModifier,
        )
    }
    // Appears only when no further pages are expected. While hasMore is true, the footer shows the
    // error with its own loadMore retry. This banner's action runs a full load instead.
    if (state.error != null && !state.hasMore) {
        InfoBanner(
            text = state.error!!,
            isError = true,
            action = "Повторить",
            onAction = model::load,
            modifier = wideModifier,
        )
    }
}

@Composable
internal fun JournalRow(
    dto: ActionLogDetailedDto,
    onOpenOrder: (String) -> Unit,
) {
    // actionTypeInfo returns a pair that is split into a symbol and a label. The joined title is
    // recomputed only when the action type changes.
    val title = remember(dto.actionType) {
        val (symbol, label) = actionTypeInfo(dto.actionType)
        "$symbol $label"
    }
    // Formatting runs once per createdAt value, not on every recomposition of the card.
    val dateText = remember(dto.createdAt) { Dates.formatDateTime(dto.createdAt) }
    // open stays null when the entry has no orderId, and that null is what AppCard receives as
    // onClick. When orderId is present, the lambda passes that id to onOpenOrder.
    val open = remember(dto.orderId) { dto.orderId?.let { id -> { onOpenOrder(id) } } }

    AppCard(
        onClick = open,
        modifier = Modifier.testTag("journal_card_${dto.id}"),
    ) {
        // The name takes weight(1f), so it fills the width left after the date and sits next to
        // it.
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Text(dateText, style = MaterialTheme.typography.labelMedium, color = MaterialTheme.colorScheme.onSurfaceVariant)
            Spacer(Modifier.size(8.dp))
            Text(
                dto.user.fullName,
                style = MaterialTheme.typography.bodyMedium,
                fontWeight = FontWeight.SemiBold,
                modifier = Modifier.weight(1f),
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        Spacer(Modifier.size(4.dp))
        Text(title, style = MaterialTheme.typography.bodyMedium, color = MaterialTheme.colorScheme.onSurface)
        // %05d pads the number to five digits, so 42 becomes "00042". Numbers with more digits
        // print in full, for example 123456.
        dto.orderNumber?.let {
            Text(
                "Заказ № ${"%05d".format(it)}",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.primary,
            )
        }
        // A comment is shown only if it is non-null and has non-whitespace text. It is wrapped in
        // guillemets to set it apart from the action title.
        dto.comment?.takeIf { it.isNotBlank() }?.let {
            Text(
                "«$it»",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
        }
    }
}
