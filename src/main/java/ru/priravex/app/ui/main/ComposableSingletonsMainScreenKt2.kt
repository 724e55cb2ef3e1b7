/*
 * Keeps one composable lambda that renders the users screen as a navigation destination's content.
 */
package ru.priravex.app.ui.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import ru.priravex.app.ui.users.UsersScreen

/**
 * Exposed as a plain static field; the back-stack entry argument goes unused.
 */
@kotlin.jvm.JvmField
internal val lambda2: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UsersScreen()
}
