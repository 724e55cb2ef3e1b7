/*
 * The orders list screen, put together from the pieces beside it: the top bar (title and icons of
 * ComposableSingletons$OrdersListScreenKt, OrdersTopBarActions), the search field, the status chips
 * (OrdersFilterChips), the active filter chips with the reset button, the filter panel
 * (OrderFilters: beside the list on wide layouts, in a bottom sheet behind the filter button on
 * narrow ones) and the order grid with its paging footer (OrdersGridContent). Everything shown
 * comes from OrdersListViewModel.state; the list reloads each time the screen resumes, so an order
 * created or changed elsewhere shows up on return.
 */
package ru.priravex.app.ui.orders.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.ui.components.EmptyState
import ru.priravex.app.ui.components.ErrorState
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.SearchField

/** Список заказ-нарядов: поиск, статусы, период, мастер, автомобиль, постраничная подгрузка. */
@Composable
fun OrdersListScreen(
    onNavigateToOrder: (String) -> Unit,
    onNavigateToCreate: () -> Unit,
    topBarActions: @Composable () -> Unit,
    viewModel: OrdersListViewModel = hiltViewModel(),
) {
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state by stateHolder
    val isWide = LocalConfiguration.current.screenWidthDp >= 840
    val showFilters = remember(calculation = ShowFiltersInitializer)
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME, onEvent = remember(viewModel) { LoadOrdersAction(viewModel) })

    Scaffold(
        topBar = {
            TopAppBar(
                title = `ComposableSingletons$OrdersListScreenKt`.lambda_1,
                actions = { OrdersTopBarActions(topBarActions, isWide, showFilters, viewModel, stateHolder)(this) },
            )
        },
        floatingActionButton = {
            FloatingActionButton(
                onClick = onNavigateToCreate,
                modifier = Modifier.testTag(OrdersListTags.FAB_CREATE),
                content = `ComposableSingletons$OrdersListScreenKt`.lambda_3,
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Row(modifier = Modifier.padding(padding).fillMaxSize()) {
            if (isWide) {
                Column(modifier = Modifier.width(320.dp).verticalScroll(rememberScrollState()).padding(16.dp)) {
                    OrderFilters(state, viewModel)
                }
            }
            Column(
                modifier = Modifier.weight(1f).padding(horizontal = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                SearchField(state.query, QueryChangeHandler(viewModel), "№ заказа, госномер, клиент, VIN")
                LazyRow(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = OrdersFilterChips(OrdersFilter.entries, stateHolder, viewModel),
                )
                ActiveFiltersRow(state, viewModel)
                if (state.fromCache) {
                    InfoBanner(text = "Нет связи с сервером: показаны сохранённые заказы")
                }
                OrdersListBody(state, viewModel, onNavigateToOrder)
            }
        }
    }

    if (showFilters.value && !isWide) {
        ModalBottomSheet(onDismissRequest = HideFiltersAction(showFilters)) {
            Column(modifier = Modifier.padding(16.dp)) { OrderFilters(state, viewModel) }
        }
    }
}

/** Chips of the chosen master, car and period, and the reset button while any filter is set. */
@Composable
private fun ActiveFiltersRow(state: OrdersListUiState, viewModel: OrdersListViewModel) {
    if (state.activeFilterCount == 0 && state.filter == OrdersFilter.ALL && state.query.isBlank()) return
    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        state.master?.let { item(key = "master", content = ActiveFilterMasterChip(it, viewModel)) }
        state.car?.let { item(key = "car", content = ActiveFilterCarChip(it, viewModel)) }
        if (!state.dateRange.isEmpty) item(key = "period", content = ActiveFilterPeriodChip(state, viewModel))
        item(key = "reset", content = ResetFiltersButton(viewModel))
    }
}

/** Loading, error and empty states while no order is shown, else the grid of order cards. */
@Composable
private fun OrdersListBody(
    state: OrdersListUiState,
    viewModel: OrdersListViewModel,
    onNavigateToOrder: (String) -> Unit,
) {
    when {
        state.orders.isEmpty() && state.isLoading ->
            LoadingState(modifier = Modifier.testTag(OrdersListTags.LOADING))
        state.orders.isEmpty() && state.error != null ->
            ErrorState(state.error!!, ReloadOrdersAction(viewModel), Modifier.testTag(OrdersListTags.ERROR))
        state.orders.isEmpty() && !state.hasMore ->
            EmptyState(
                title = "Заказов нет",
                message = if (state.isLocallyFiltered || state.activeFilterCount > 0) "Под фильтры ничего не подошло" else "Создайте первый заказ",
                modifier = Modifier.testTag(OrdersListTags.EMPTY),
            )
        else -> LazyVerticalGrid(
            columns = GridCells.Adaptive(minSize = 320.dp),
            modifier = Modifier.fillMaxSize().testTag(OrdersListTags.LIST),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            content = OrdersGridContent(state, onNavigateToOrder, viewModel),
        )
    }
}
