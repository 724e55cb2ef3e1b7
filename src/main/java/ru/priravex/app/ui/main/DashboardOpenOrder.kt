/*
 * Opens an order from the dashboard by navigating to the route Routes.orderDetail builds from the
 * given id.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController
import ru.priravex.app.ui.navigation.Routes

@Suppress("LongMethod")
internal class DashboardOpenOrder(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(orderId: String) {
        navController.navigate(Routes.orderDetail(orderId))
    }
}
