/*
 * Opens another order from the order detail screen by navigating to the route Routes.orderDetail
 * builds from the id.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController
import ru.priravex.app.ui.navigation.Routes

@Suppress("LongMethod")
internal class OrderDetailOpen(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(orderId: String) {
        navController.navigate(Routes.orderDetail(orderId))
    }
}
