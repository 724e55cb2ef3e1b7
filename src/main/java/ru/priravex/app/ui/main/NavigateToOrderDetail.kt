/*
 * Turns an order id into the route built by Routes.orderDetail and navigates the held controller
 * there, acting as a (String) -> Unit callback.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController
import ru.priravex.app.ui.navigation.Routes

@Suppress("LongMethod")
internal class NavigateToOrderDetail(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(orderId: String) {
        navController.navigate(Routes.orderDetail(orderId))
    }
}
