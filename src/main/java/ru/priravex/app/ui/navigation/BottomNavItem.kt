/*
 * Holds one bottom-bar tab: the route it opens, its caption and its icon.
 */
package ru.priravex.app.ui.navigation

import androidx.compose.ui.graphics.vector.ImageVector

data class BottomNavItem(
    val route: String,
    val label: String,
    val icon: ImageVector,
)
