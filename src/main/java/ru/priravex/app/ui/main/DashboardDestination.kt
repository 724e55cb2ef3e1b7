/*
 * Supplies the dashboard destination's content as a composable function object over the animation
 * scope and back-stack entry. On each call it checks the bottom tabs to decide whether the screen
 * gets a back callback, then wraps the controller in employee, order and stock callbacks.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.priravex.app.ui.dashboard.DashboardScreen
import ru.priravex.app.ui.navigation.BottomNavItem

@Suppress("LongMethod")
internal class DashboardDestination(
    private val tabs: List<BottomNavItem>,
    private val navController: NavHostController,
) {
    // Called from the destination's content lambda: a class cannot stand for a composable
    // function type at run time (the Compose compiler gives it no bridge for the lambda's call).
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The tab check compares each tab's route to this string for exact equality, so a route
        // such as "dashboard/x" would not match.
        val dashboardRoute = "dashboard"
        // No back action when the dashboard is one of the bottom tabs
        val hasDashboard = tabs.any { it.route == dashboardRoute }
        DashboardScreen(
            onOpenEmployee = DashboardOpenEmployee(navController),
            onBack = if (hasDashboard) {
                // For example, tabs with routes "orders" and "dashboard" make hasDashboard true,
                // so the screen receives null instead of a callback.
                null
            } else {
                // For example, tabs "orders" and "profile" leave hasDashboard false, so back pops
                // the controller's stack.
                DashboardBack(navController)
            },
            onOpenOrder = DashboardOpenOrder(navController),
            onOpenStock = DashboardOpenStock(navController),
        )
    }
}
