/*
 * A no-argument callback object that navigates the held controller to the fixed "order_create"
 * route.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class NavigateToOrderCreate(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("order_create")
    }
}
