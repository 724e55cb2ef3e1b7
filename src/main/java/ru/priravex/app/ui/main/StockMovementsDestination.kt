/*
 * Supplies the stock movements destination's content as a composable function object over the
 * animation scope and back-stack entry. Its only state is the controller, which it hands to both
 * screen callbacks.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.priravex.app.ui.stock.movements.StockMovementsScreen

@Suppress("LongMethod")
internal class StockMovementsDestination(
    private val navController: NavHostController,
) {
    // Called from the destination's content lambda: a class cannot stand for a composable
    // function type at run time (the Compose compiler gives it no bridge for the lambda's call).
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Back pops the stack and opening an order pushes the detail route, so both callbacks
        // change the same controller's stack.
        StockMovementsScreen(
            onBack = StockMovementsBack(navController),
            onOpenOrder = StockMovementsOpenOrder(navController),
        )
    }
}
