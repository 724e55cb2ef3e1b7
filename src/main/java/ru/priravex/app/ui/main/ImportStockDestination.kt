/*
 * Supplies the stock import destination's content as a composable function object over the
 * animation scope and back-stack entry. Its only state is the controller.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.priravex.app.ui.stock.ImportStockScreen

@Suppress("LongMethod")
internal class ImportStockDestination(
    private val navController: NavHostController,
) {
    // Called from the destination's content lambda: a class cannot stand for a composable
    // function type at run time (the Compose compiler gives it no bridge for the lambda's call).
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // Back and done both end in popBackStack, so finishing the import and leaving it return to
        // the same previous entry.
        ImportStockScreen(
            onBack = ImportStockBack(navController),
            onDone = ImportStockDone(navController),
        )
    }
}
