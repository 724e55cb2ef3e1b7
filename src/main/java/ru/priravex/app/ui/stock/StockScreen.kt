/*
 * The stock screen ("Склад"): a top bar with the role's actions (movements journal, add, export
 * and import menu, refresh), the search field, the filter and sort chip rows, and the parts grid
 * with its load-more footer. Everything is read from StockViewModel's state, and every action goes
 * back to it; the dialogs open and close by the state's flags. A finished operation's message is
 * shown once in a snackbar. When "stock" is not one of the role's tabs (a manager comes here from
 * the dashboard) the bar gets a back arrow.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavHostController
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.MessageState
import ru.priravex.app.ui.components.SearchField
import ru.priravex.app.ui.navigation.BottomNavItem
import ru.priravex.app.ui.navigation.Routes
import ru.priravex.app.ui.stock.dialogs.CreatePartDialog
import ru.priravex.app.ui.stock.dialogs.EditPartDialog
import ru.priravex.app.ui.stock.dialogs.IncomeDialog
import ru.priravex.app.ui.stock.dialogs.InventoryDialog
import ru.priravex.app.ui.stock.dialogs.ManualWriteOffDialog

/**
 * tabs only decide whether the bar shows a back arrow; all data and actions go through viewModel.
 */
@Composable
fun StockScreen(
    tabs: List<BottomNavItem>,
    navController: NavHostController,
    viewModel: StockViewModel = hiltViewModel(),
) {
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state = stateHolder.value
    // The menu flag lives here and is passed into TopBarActions, where the toggle, the dismiss
    // handler and the items all write it. With plain remember it survives recomposition but not a
    // configuration change, so rotating closes the menu.
    val exportMenuExpanded = remember { mutableStateOf(false) }
    val snackbar = remember { SnackbarHostState() }
    // True when one of the role's tabs routes to Routes.STOCK; the screen is then a tab root and
    // shows no back arrow.
    val isTab = tabs.any { it.route == Routes.STOCK }

    // Back from the import screen (or any return) re-reads the balances.
    LifecycleEventEffect(Lifecycle.Event.ON_RESUME) { viewModel.refreshOnResume() }
    // Keyed by the message: showSnackbar suspends until the snackbar is dismissed or times out,
    // and only then does clearMessage run. The null that follows restarts the effect, which then
    // does nothing. A different message arriving meanwhile cancels the running effect and starts a
    // new one.
    LaunchedEffect(state.message) {
        state.message?.let {
            snackbar.showSnackbar(it)
            viewModel.clearMessage()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Склад", modifier = Modifier.testTag(StockTags.TITLE)) },
                navigationIcon = {
                    if (!isTab) {
                        // Popping returns to whatever screen opened the stock, such as the
                        // dashboard.
                        IconButton(onClick = { navController.popBackStack() }) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                        }
                    }
                },
                actions = {
                    TopBarActions(
                        state = stateHolder,
                        viewModel = viewModel,
                        onNavigateToMovements = { navController.navigate(Routes.STOCK_MOVEMENTS) },
                        onNavigateToImport = { navController.navigate(Routes.STOCK_IMPORT) },
                        exportMenuExpanded = exportMenuExpanded,
                    )
                },
            )
        },
        snackbarHost = { SnackbarHost(snackbar) },
    ) { padding ->
        Column(
            modifier = Modifier.padding(padding).fillMaxSize(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Export progress is a thin bar above the search field, so the list stays usable while
            // a file is built.
            if (state.isExporting) LinearProgressIndicator(Modifier.fillMaxWidth())
            // The field shows state.search, and every keystroke goes to onSearchChange.
            SearchField(
                query = state.search,
                onQueryChange = viewModel::onSearchChange,
                placeholder = "Название или артикул",
                modifier = Modifier.padding(horizontal = 12.dp).fillMaxWidth().testTag(StockTags.SEARCH),
            )
            // Shared padding and spacing keep the filter and sort chip rows aligned with each
            // other.
            val chipsPadding = PaddingValues(horizontal = 12.dp)
            val chipsSpacing = Arrangement.spacedBy(8.dp)
            // The chip rows get the state holder rather than this snapshot, so their content
            // lambdas read the current state themselves.
            LazyRow(contentPadding = chipsPadding, horizontalArrangement = chipsSpacing, content = StockFilterRowContent(stateHolder, viewModel))
            LazyRow(contentPadding = chipsPadding, horizontalArrangement = chipsSpacing, content = StockSortRowContent(stateHolder, viewModel))
            StockBody(state, viewModel)
        }
    }

    // Dialogs are drawn outside the Scaffold, each shown while its state flag or part is set;
    // closing and confirming go back through the view model.
    if (state.showCreate) {
        CreatePartDialog(onDismiss = viewModel::closeCreate, onConfirm = viewModel::createPart)
    }
    // isSaving and editError are passed along so the dialog can show save progress and the error
    // while it stays open.
    state.editingPart?.let { part ->
        EditPartDialog(part, state.isSaving, state.editError, viewModel::closeEdit, viewModel::saveEdit)
    }
    // The operation dialogs need a selected part, and the when picks the first flag that is set:
    // income, then inventory, then write-off. With no flag set, nothing shows even though a part
    // is selected.
    state.selectedPart?.let { part ->
        when {
            state.showIncome -> IncomeDialog(part, viewModel::closeIncome, viewModel::income)
            state.showInventory -> InventoryDialog(part, viewModel::closeInventory, viewModel::inventory)
            state.showWriteOff -> ManualWriteOffDialog(part, viewModel::closeManualWriteOff, viewModel::manualWriteOff)
        }
    }
}

/**
 * Loading, error, empty and no-match states in that order; otherwise the grid. An error over a
 * list already shown is a banner above it, so the loaded rows stay.
 */
@Composable
private fun StockBody(state: StockUiState, viewModel: StockViewModel) {
    // The order of checks matters: the spinner only replaces an empty list, so reloading a list
    // already shown keeps the grid on screen.
    when {
        state.isLoading && state.items.isEmpty() ->
            Box(Modifier.testTag(StockTags.LOADING)) { LoadingState() }
        // An error with nothing loaded fills the body with a message and a retry that calls load.
        state.items.isEmpty() && state.error != null ->
            Box(Modifier.testTag(StockTags.ERROR)) {
                MessageState(state.error, isError = true, action = "Повторить", onAction = viewModel::load)
            }
        // Reached only when not loading and no error: the warehouse really has no rows.
        state.items.isEmpty() ->
            Box(Modifier.testTag(StockTags.EMPTY)) { MessageState("Склад пуст") }
        else -> {
            // An error while rows exist becomes a banner above them with the same retry, and the
            // rows stay.
            state.error?.let {
                InfoBanner(
                    it,
                    modifier = Modifier.padding(horizontal = 12.dp).testTag(StockTags.ERROR),
                    isError = true,
                    action = "Повторить",
                    onAction = viewModel::load,
                )
            }
            // Rows exist but the search or filter excluded them all, which gets its own message
            // instead of the empty-warehouse one.
            if (state.filteredItems.isEmpty()) {
                Box(Modifier.testTag(StockTags.NO_RESULTS)) { MessageState("Ничего не найдено") }
            } else {
                // Adaptive columns fit as many 320dp-minimum columns as the width allows: a
                // 360dp-wide phone gets one, a 1000dp-wide tablet three.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(minSize = 320.dp),
                    contentPadding = PaddingValues(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    content = StockGridContent(state, viewModel),
                )
            }
        }
    }
}
