/*
 * Builds the signed-in shell of the app from the ui state that MainViewModel exposes, or from a
 * state passed in by the caller. MainScreen shows a loading placeholder until the state is loaded,
 * hands suppliers a separate screen, and otherwise builds the tab list, routes push targets, and
 * shows a sync-status dialog, snackbars and a subscription-blocked dialog. Screens at least 600dp
 * wide get a navigation rail with the sync icon in its header. Narrower screens get a bottom bar,
 * and the sync icon moves into the orders toolbar. Both layouts share one NavHostController and
 * switch tabs through navigateToTab.
 */
package ru.priravex.app.ui.main

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Email
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.NavigationRail
import androidx.compose.material3.NavigationRailItem
import androidx.compose.material3.NavigationRailItemDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import ru.priravex.app.R
import ru.priravex.app.data.model.UserRole
import ru.priravex.app.push.PushNavigation
import ru.priravex.app.ui.components.SubscriptionBlockedDialog
import ru.priravex.app.ui.journal.JournalScreen
import ru.priravex.app.ui.more.MoreScreen
import ru.priravex.app.ui.navigation.BottomNavItem
import ru.priravex.app.ui.navigation.Routes
import ru.priravex.app.ui.orders.create.OrderCreateScreen
import ru.priravex.app.ui.orders.detail.OrderDetailScreen
import ru.priravex.app.ui.navigation.tabs
import ru.priravex.app.ui.messenger.MessengerScreen
import ru.priravex.app.ui.profile.SessionsScreen
import ru.priravex.app.ui.reports.ReportsScreen
import ru.priravex.app.ui.settings.ChangePasswordScreen
import ru.priravex.app.ui.settings.SettingsScreen
import ru.priravex.app.ui.stock.StockScreen
import ru.priravex.app.ui.supply.SupplierScreen
import ru.priravex.app.ui.cards.CarCardScreen
import ru.priravex.app.ui.cards.ClientCardScreen
import ru.priravex.app.ui.directory.DirectoryScreen
import ru.priravex.app.ui.employees.EmployeesScreen
import ru.priravex.app.ui.employees.detail.EmployeeDetailScreen

/**
 * Главный экран: подписка на MainViewModel, рендер UI по state, навигация снаружи (onLoggedOut).
 * Если передан state, он используется вместо состояния из model.
 */
@Composable
fun MainScreen(
    onLoggedOut: () -> Unit,
    model: MainViewModel = hiltViewModel(),
    state: MainUiState? = null,
) {
    // The flow is collected even when a state is passed in, so the model is always subscribed; the
    // passed state only decides what gets rendered.
    val collectedState by model.state.collectAsStateWithLifecycle()
    val uiState = state ?: collectedState
    // Plain remember, so an open dialog survives recomposition but closes if the activity is
    // recreated.
    val showSyncDialogState = remember { mutableStateOf(false) }
    var showSyncDialog by showSyncDialogState
    // Loads the errors before opening so the list can start filling. This single lambda is the
    // click action for both the rail header icon and the orders toolbar icon.
    val openSyncDialog = {
        model.loadSyncErrors()
        showSyncDialog = true
    }
    if (showSyncDialog) {
        // Runs when the dialog enters composition and again each time rejectedCount changes while
        // it stays open, so the error list follows new rejections.
        LaunchedEffect(uiState.rejectedCount) {
            model.loadSyncErrors()
        }
        AlertDialog(
            onDismissRequest = HideSyncDialog(showSyncDialogState),
            confirmButton = {
                TextButton(
                    onClick = {
                        model.syncPending { ok ->
                            if (showSyncDialog) {
                                // The dialog closes only after a successful send and only if it is
                                // still open; on failure it stays up so the refreshed counts and
                                // errors stay visible.
                                if (ok) {
                                    showSyncDialog = false
                                }
                            }
                        }
                    },
                    enabled = uiState.hasNetwork,
                ) { Text("Отправить") }
            },
            dismissButton = {
                TextButton(onClick = HideSyncDialog(showSyncDialogState)) { Text("Закрыть") }
            },
            title = { Text("Статус синхронизации") },
            text = {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // Everything in this block reads uiState, so the counts update live while the
                    // dialog is shown.
                    Text(if (uiState.hasNetwork) "Сеть доступна" else "Нет подключения к сети")
                    Text("Ожидают отправки: ${uiState.pendingCount}")
                    val s = "Отклонено: ${uiState.rejectedCount}"
                    // The rejected line turns to the error colour only when the count is above
                    // zero; for example 0 is shown in onSurface and 3 in error.
                    Text(s, color = if (uiState.rejectedCount > 0) MaterialTheme.colorScheme.error else MaterialTheme.colorScheme.onSurface)
                    uiState.syncErrors.forEach { err ->
                        Text(err, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodySmall)
                    }
                }
            },
        )
    }
    // The return happens before the nav controller and the effects below are created, so none of
    // them exist until the state is loaded.
    if (!uiState.isLoaded) {
        Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
            Text(
                "Загрузка...",
                modifier = Modifier.testTag("main_loading"),
                style = MaterialTheme.typography.bodyLarge,
            )
        }
        return
    }
    // Suppliers get no tabs or push routing at all; logout goes through the model, which is handed
    // the onLoggedOut callback.
    if (uiState.role == UserRole.SUPPLIER) {
        SupplierScreen(onLogout = { model.logout(onLoggedOut) })
        return
    }
    // A chat tab is always appended after the role's tabs. For example, four role tabs become five
    // with "messenger" last, whose route matches the messenger destination in MainNavHost.
    val baseTabs = uiState.role.tabs()
    val messengerTab = BottomNavItem("messenger", "Чаты", Icons.Default.Email)
    val tabs = baseTabs + messengerTab
    val mainNavController = rememberNavController()
    // A push target is acted on only in the tabbed layout, because the loading and supplier
    // branches return before this point.
    val pendingTarget by PushNavigation.target.collectAsStateWithLifecycle()
    // Keyed on the target, so each new value restarts the effect. uiState.role is read as it was
    // when the effect launched.
    LaunchedEffect(pendingTarget) {
        val t = pendingTarget ?: return@LaunchedEffect
        // A target from another session is consumed without any navigation.
        if (!model.isPushSession(t.session)) {
            PushNavigation.consume(t)
            return@LaunchedEffect
        }
        // A messenger target navigates to the chat tab but is not consumed here, so it stays set
        // in PushNavigation.
        if (t.kind == "messenger") {
            mainNavController.navigate("messenger") { launchSingleTop = true }
        } else if (uiState.role in setOf(UserRole.ADMIN, UserRole.MANAGER, UserRole.MASTER)) {
            // For ADMIN, MANAGER and MASTER the order screen opens only when orderId is non-null,
            // and the target is consumed either way.
            t.orderId?.let { mainNavController.navigate(Routes.orderDetail(it)) { launchSingleTop = true } }
            PushNavigation.consume(t)
        } else {
            // Any other role consumes the target without navigating.
            PushNavigation.consume(t)
        }
    }
    val context = LocalContext.current
    // The 600dp threshold picks the layout. A 700dp-wide window gets the rail, and a 400dp phone
    // gets the bottom bar.
    val isWide = LocalConfiguration.current.screenWidthDp >= 600
    val localSnackbarHost = remember { SnackbarHostState() }
    // Lets the remembered toolbar lambda below read the latest counts and status without being
    // recreated on every state change.
    val currentState by rememberUpdatedState(uiState)
    // Пересоздаётся только при смене ширины; актуальное состояние берётся через currentState.
    val ordersToolbarTrailing: @Composable () -> Unit = remember(isWide) {
        @Composable {
            // On wide screens the rail header already shows the sync icon, so the toolbar slot
            // stays empty there.
            if (!isWide) {
                SyncStatusIcon(
                    status = currentState.syncStatus,
                    pendingCount = currentState.pendingCount,
                    onClick = openSyncDialog,
                    rejectedCount = currentState.rejectedCount,
                    modifier = Modifier.testTag("sync_status").padding(horizontal = 8.dp, vertical = 12.dp),
                )
            }
        }
    }
    val snackbarMessage = uiState.snackbarMessage
    // showSnackbar suspends until the message is dismissed or times out, and only then is it
    // cleared in the model. A new message cancels this run and restarts the effect with the new
    // text.
    LaunchedEffect(snackbarMessage) {
        if (snackbarMessage != null) {
            localSnackbarHost.showSnackbar(snackbarMessage)
            model.clearSnackbar()
        }
    }
    val hasSubscription = uiState.hasSubscription
    // Only ADMIN and MANAGER without a subscription are blocked. MASTER and other roles never see
    // this dialog.
    val needShowSubscriptionBlocked = (uiState.role == UserRole.ADMIN || uiState.role == UserRole.MANAGER) && !hasSubscription
    if (needShowSubscriptionBlocked) {
        // onDismiss does nothing, so the dialog cannot be closed by back or an outside tap. The
        // tabs below are still composed underneath it.
        SubscriptionBlockedDialog(
            onDismiss = {},
            onOpenWeb = {
                val i = Intent(Intent.ACTION_VIEW, Uri.parse("https://site.example/login"))
                context.startActivity(i)
            },
        )
    }
    if (isWide) {
        // The rail sits at the start and the content takes the rest of the row. The snackbar is
        // overlaid at the bottom centre of the content, since there is no Scaffold here.
        Row(modifier = Modifier.fillMaxSize(), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.Top) {
            MainNavigationRail(
                tabs = tabs,
                navController = mainNavController,
                syncStatus = uiState.syncStatus,
                pendingCount = uiState.pendingCount,
                rejectedCount = uiState.rejectedCount,
                onSyncClick = openSyncDialog,
            )
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                MainNavHost(tabs = tabs, navController = mainNavController, onLoggedOut = onLoggedOut, model = model, ordersSyncAction = ordersToolbarTrailing)
                SnackbarHost(localSnackbarHost, Modifier.align(Alignment.BottomCenter).padding(16.dp))
            }
        }
    } else {
        // Zero content insets keep the Scaffold from adding system bar padding. innerPadding then
        // carries only the bottom bar height, so content is not hidden behind the bar.
        Scaffold(
            bottomBar = {
                MainNavigationBar(tabs = tabs, controller = mainNavController, pendingCount = uiState.pendingCount)
            },
            snackbarHost = { SnackbarHost(localSnackbarHost) },
            contentWindowInsets = WindowInsets(0, 0, 0, 0),
        ) { innerPadding ->
            Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {
                MainNavHost(tabs = tabs, navController = mainNavController, onLoggedOut = onLoggedOut, model = model, ordersSyncAction = ordersToolbarTrailing)
            }
        }
    }
}

/**
 * Declares every destination of the main graph. Detail routes take their id as a path argument,
 * and the tab list and model are passed to the screens that need them.
 */
@Composable
private fun MainNavHost(
    tabs: List<BottomNavItem>,
    navController: NavHostController,
    onLoggedOut: () -> Unit,
    model: MainViewModel,
    ordersSyncAction: @Composable () -> Unit,
) {
    // first() needs a non-empty list. The appended chat tab guarantees at least one entry, and
    // when the role's list is non-empty its first route becomes the start screen.
    NavHost(navController = navController, startDestination = tabs.first().route) {
        composable("messenger") { MessengerScreen() }
        composable("orders") { OrdersListDestination(ordersSyncAction, navController)(this, it) }
        composable("order_create") {
            OrderCreateScreen(
                onBack = { navController.popBackStack() },
                onCreated = { id -> navController.navigate(Routes.orderDetail(id)) { popUpTo(Routes.ORDER_CREATE) { inclusive = true } } },
            )
        }
        composable("order/{orderId}", arguments = listOf(navArgument("orderId") {})) {
            OrderDetailScreen(
                onBack = OrderDetailBack(navController),
                onOpenClient = { navController.navigate(Routes.clientCard(it)) },
                onOpenCar = { navController.navigate(Routes.carCard(it)) },
            )
        }
        composable("client/{clientId}", arguments = listOf(navArgument("clientId") {})) {
            ClientCardScreen(
                onBack = { navController.popBackStack() },
                onOpenCar = { navController.navigate(Routes.carCard(it)) },
                onOpenOrder = { navController.navigate(Routes.orderDetail(it)) },
            )
        }
        composable("car/{carId}", arguments = listOf(navArgument("carId") {})) {
            CarCardScreen(
                onBack = { navController.popBackStack() },
                onOpenClient = { navController.navigate(Routes.clientCard(it)) },
                onOpenOrder = { navController.navigate(Routes.orderDetail(it)) },
            )
        }
        composable("stock") { StockScreen(tabs = tabs, navController = navController) }
        composable("stock_movements") { StockMovementsDestination(navController)(this, it) }
        composable("stock_import") { ImportStockDestination(navController)(this, it) }
        composable("actions", content = lambda1)
        composable("profile") { ProfileDestination(onLoggedOut, navController)(this, it) }
        composable("users", content = lambda2)
        composable("dashboard") { DashboardDestination(tabs, navController)(this, it) }
        composable("journal") {
            // Like the dashboard: no back arrow where the journal is a tab (manager).
            JournalScreen(
                onOpenOrder = { navController.navigate(Routes.orderDetail(it)) },
                onBack = if (tabs.any { it.route == Routes.JOURNAL }) null else ({ navController.popBackStack() }),
            )
        }
        composable("employees") {
            EmployeesScreen(onBack = { navController.popBackStack() }, onOpenEmployee = DashboardOpenEmployee(navController))
        }
        composable("employee_detail/{masterId}", arguments = listOf(navArgument("masterId") {})) {
            EmployeeDetailScreen(onBack = { navController.popBackStack() })
        }
        composable("settings") { SettingsScreen(navController = navController) }
        composable("change_password") { ChangePasswordScreen(onBack = { navController.popBackStack() }, onSuccess = { navController.popBackStack() }) }
        composable("reports") { ReportsScreen(onBack = { navController.popBackStack() }) }
        composable("sessions") { SessionsScreen(navController = navController) }
        composable("more") {
            MoreScreen(
                role = model.state.collectAsStateWithLifecycle().value.role,
                onClientsClick = { navController.navigate(Routes.DIRECTORY) },
                onReportsClick = { navController.navigate(Routes.REPORTS) },
                onEmployeesClick = { navController.navigate(Routes.EMPLOYEES) },
                onSettingsClick = { navController.navigate(Routes.SETTINGS) },
                onLogoutClick = { model.logout(onLoggedOut) },
                onDashboardClick = { navController.navigate(Routes.DASHBOARD) },
                onJournalClick = { navController.navigate(Routes.JOURNAL) },
                onStockClick = { navController.navigate(Routes.STOCK) },
            )
        }
        composable("directory") {
            DirectoryScreen(
                onBack = { navController.popBackStack() },
                onOpenClient = { navController.navigate(Routes.clientCard(it)) },
                onOpenCar = { navController.navigate(Routes.carCard(it)) },
            )
        }
    }
}

/**
 * The bottom bar receives only the pending count and no sync status, because on narrow screens the
 * sync icon lives in the orders toolbar instead.
 */
@Composable
private fun MainNavigationBar(
    tabs: List<BottomNavItem>,
    controller: NavHostController,
    pendingCount: Int,
) {
    // Observing the back stack as state makes the bar recompose on every navigation, so the
    // highlight follows the current screen.
    val backStackEntry by controller.currentBackStackEntryAsState()
    val currentDestination = backStackEntry?.destination
    NavigationBar(
        modifier = Modifier.testTag("main_bottom_bar"),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
    ) {
        tabs.forEachIndexed { index, item ->
            val selected = currentDestination?.hierarchy?.any { it.route == item.route } == true
            NavigationBarItem(
                selected = selected,
                onClick = { controller.navigateToTab(item.route) },
                icon = { TabIcon(item, index, pendingCount) },
                modifier = Modifier.testTag("main_tab_${item.route}"),
                label = { Text(item.label) },
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
    }
}

/**
 * The wide-layout counterpart of the bottom bar. It also shows the logo and a compact sync icon in
 * its header, which opens the same dialog as the toolbar icon.
 */
@Composable
private fun MainNavigationRail(
    tabs: List<BottomNavItem>,
    navController: NavHostController,
    syncStatus: SyncStatus,
    pendingCount: Int,
    rejectedCount: Int = 0,
    onSyncClick: () -> Unit,
) {
    val backStackEntry by navController.currentBackStackEntryAsState()
    val currentDest = backStackEntry?.destination
    NavigationRail(
        modifier = Modifier.testTag("main_nav_rail"),
        containerColor = MaterialTheme.colorScheme.surfaceVariant,
        header = {
            Column(
                modifier = Modifier.padding(top = 4.dp, bottom = 2.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Image(
                    painter = painterResource(R.drawable.ic_logo_round),
                    contentDescription = "Логотип",
                    modifier = Modifier.size(36.dp),
                    contentScale = ContentScale.Fit,
                )
                // Positional arguments here are the status and pending count, in that order.
                SyncStatusIcon(syncStatus, pendingCount, showCount = false, onClick = onSyncClick, rejectedCount = rejectedCount)
            }
        },
    ) {
        tabs.forEachIndexed { index, item ->
            val selected = currentDest?.hierarchy?.any { it.route == item.route } == true
            // alwaysShowLabel keeps every tab title visible, not just the selected one.
            NavigationRailItem(
                selected = selected,
                onClick = { navController.navigateToTab(item.route) },
                icon = { TabIcon(item, index, pendingCount) },
                modifier = Modifier.testTag("main_tab_${item.route}"),
                label = { Text(item.label) },
                alwaysShowLabel = true,
                colors = NavigationRailItemDefaults.colors(
                    selectedIconColor = MaterialTheme.colorScheme.primary,
                    selectedTextColor = MaterialTheme.colorScheme.primary,
                    indicatorColor = MaterialTheme.colorScheme.primary.copy(alpha = 0.2f),
                    unselectedIconColor = MaterialTheme.colorScheme.onSurfaceVariant,
                    unselectedTextColor = MaterialTheme.colorScheme.onSurfaceVariant,
                ),
            )
        }
        // The weighted spacer takes the leftover height, so the items stay packed under the
        // header.
        Spacer(Modifier.weight(1f))
    }
}

// Переход на вкладку: стек сбрасывается до стартового экрана с сохранением и восстановлением состояния.
private fun NavHostController.navigateToTab(route: String) {
    // Back stack entries above the start destination are popped with their state saved, and
    // restoreState brings a tab's saved state back when it is reopened. launchSingleTop means
    // tapping the current tab again does not push a second copy. Switching tabs therefore never
    // grows the stack past the start screen plus one tab.
    navigate(route) {
        popUpTo(graph.findStartDestination().id, SaveStateOnPopUp)
        launchSingleTop = true
        restoreState = true
    }
}
