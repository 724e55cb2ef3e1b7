/*
 * Supplies the profile destination's content as a composable function object over the animation
 * scope and back-stack entry. It holds two pieces of state: the logout callback from its creator
 * and the controller.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import ru.priravex.app.ui.profile.ProfileScreen

@Suppress("LongMethod")
internal class ProfileDestination(
    private val onLoggedOut: () -> Unit,
    private val navController: NavHostController,
) {
    // Called from the destination's content lambda: a class cannot stand for a composable
    // function type at run time (the Compose compiler gives it no bridge for the lambda's call).
    @Composable
    operator fun invoke(
        animatedVisibilityScope: AnimatedContentScope,
        backStackEntry: NavBackStackEntry,
    ) {
        // The logout callback goes through unchanged, while settings navigation is wrapped from
        // the controller on each call.
        ProfileScreen(
            onLoggedOut = onLoggedOut,
            onOpenSettings = ProfileOpenSettings(navController),
        )
    }
}
