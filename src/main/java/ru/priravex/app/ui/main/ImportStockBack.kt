/*
 * Back callback for stock import that pops the top entry off the held controller's back stack.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class ImportStockBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
