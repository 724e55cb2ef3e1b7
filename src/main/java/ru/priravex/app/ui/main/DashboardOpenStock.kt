/*
 * Callback for the dashboard that navigates the held controller to the fixed "stock" route.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class DashboardOpenStock(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("stock")
    }
}
