/*
 * Finishing the import pops the back stack, the same step ImportStockBack takes, so both leave the
 * screen.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class ImportStockDone(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
