/*
 * Maps each user role to its bottom-bar tab list in one exhaustive when, so a new enum value will
 * not compile until it is handled here.
 */
package ru.priravex.app.ui.navigation

import ru.priravex.app.data.model.UserRole

/**
 * Одно место: какие вкладки снизу для каждой роли.
 * Если добавляется новая роль — правим ТОЛЬКО этот when.
 */
fun UserRole.tabs(): List<BottomNavItem> = when (this) {
    UserRole.MASTER     -> NavItems.masterTabs
    UserRole.ADMIN      -> NavItems.adminTabs
    UserRole.MANAGER    -> NavItems.managerTabs
    // SUPPLIER gets an empty list, meaning no tabs at all.
    UserRole.SUPPLIER   -> emptyList()
    UserRole.UNKNOWN    -> NavItems.masterTabs  // безопасный fallback
}
