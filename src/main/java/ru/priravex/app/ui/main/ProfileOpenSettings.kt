/*
 * Callback for the profile screen that navigates the held controller to the fixed "settings"
 * route.
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class ProfileOpenSettings(
    private val navController: NavHostController,
) : () -> Unit {
    override fun invoke() {
        navController.navigate("settings")
    }
}
