/*
 * Says which roles may see organisation-wide data (reports, the action journal, stock movements
 * and the stock export). OrgScopeInterceptor refuses those requests locally for other roles, and
 * the screens hide the matching entries.
 */
package ru.priravex.app.data.access

import ru.priravex.app.data.model.UserRole

object AccessPolicy {
    /** Admins and managers see the whole organisation; masters, suppliers and unknown roles do not. */
    fun canViewOrganizationData(role: String?): Boolean = role == "admin" || role == "manager"

    fun canViewOrganizationData(role: UserRole): Boolean = role == UserRole.ADMIN || role == UserRole.MANAGER
}
