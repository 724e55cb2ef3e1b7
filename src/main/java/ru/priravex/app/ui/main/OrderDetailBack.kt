/*
 * Back callback for order detail that pops the top entry off the held controller's back stack.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class OrderDetailBack(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
