/*
 * After a login or logout, switches between the login screen and the main screen by replacing the
 * whole back stack, so Back cannot return to the other side.
 */
package ru.priravex.app.ui.navigation

import androidx.navigation.NavController

fun NavController.openMainAfterLogin() {
    replaceBackStack(Routes.MAIN)
}

fun NavController.openLoginAfterLogout() {
    replaceBackStack(Routes.LOGIN)
}

private fun NavController.replaceBackStack(route: String) {
    // Does nothing when the target is already the current destination.
    if (currentDestination?.route == route) return
    navigate(route) {
        // Popping inclusively up to the graph root removes every entry before the target is added.
        popUpTo(graph.id) { inclusive = true }
        launchSingleTop = true
    }
}
