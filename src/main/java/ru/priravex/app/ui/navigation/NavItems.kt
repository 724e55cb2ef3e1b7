/*
 * Fixed tab lists, one per role, that UserRole.tabs() picks for the bottom bar. Each entry pairs a
 * route constant from Routes with a Russian caption and a Material icon.
 */
package ru.priravex.app.ui.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Assignment
import androidx.compose.material.icons.filled.BarChart
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Dashboard
import androidx.compose.material.icons.filled.Groups
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Inventory
import androidx.compose.material.icons.filled.List
import androidx.compose.material.icons.filled.Person

object NavItems {
    /**
     * This list serves both the MASTER role and the UNKNOWN role, so any change here affects both.
     */
    val masterTabs = listOf(
        BottomNavItem(Routes.ORDERS, "Заказы", Icons.Default.Assignment),
        BottomNavItem(Routes.STOCK, "Склад", Icons.Default.Inventory),
        BottomNavItem(Routes.ACTIONS, "Действия", Icons.Default.List),
        BottomNavItem(Routes.PROFILE, "Профиль", Icons.Default.Person),
    )

    /**
     * The admin and manager lists both point at Routes.MORE, each with its own icon. All three
     * lists share Routes.ORDERS, so a route is not unique to one role.
     */
    val adminTabs = listOf(
        BottomNavItem(Routes.USERS, "Люди", Icons.Default.Groups),
        BottomNavItem(Routes.ORDERS, "Заказы", Icons.Default.Assignment),
        BottomNavItem(Routes.STOCK, "Склад", Icons.Default.Inventory),
        BottomNavItem(Routes.MORE, "Ещё", Icons.Default.Build),
    )

    /**
     * Unlike the master and admin lists, the manager list has no stock tab.
     */
    val managerTabs = listOf(
        BottomNavItem(Routes.DASHBOARD, "Дашборд", Icons.Default.Dashboard),
        BottomNavItem(Routes.ORDERS, "Заказы", Icons.Default.Assignment),
        BottomNavItem(Routes.JOURNAL, "Журнал", Icons.Default.History),
        BottomNavItem(Routes.MORE, "Ещё", Icons.Default.BarChart),
    )
}
