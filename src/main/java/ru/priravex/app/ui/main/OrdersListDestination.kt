/*
 * Supplies the orders list destination's content as a composable function object taking the
 * animation scope and back-stack entry. On each call it wraps the held controller in the
 * order-detail and order-create callbacks and passes the sync action through as top bar actions.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.priravex.app.ui.orders.list.OrdersListScreen

@Suppress("LongMethod")
internal class OrdersListDestination(
    private val ordersSyncAction: @Composable () -> Unit,
    private val navController: NavHostController,
) {
    // Called from the destination's content lambda: a class cannot stand for a composable
    // function type at run time (the Compose compiler gives it no bridge for the lambda's call).
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The callback objects are rebuilt on every recomposition; each holds only the controller,
        // so every one acts on the same back stack.
        OrdersListScreen(
            onNavigateToOrder = NavigateToOrderDetail(navController),
            onNavigateToCreate = NavigateToOrderCreate(navController),
            topBarActions = ordersSyncAction
        )
    }
}
