/*
 * Turns a loaded EmployeeDetailDto into a lazy-list item that draws the master header from the
 * master's name, login, avatar and active flag.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.EmployeeDetailDto

internal class MasterHeaderItem(private val detail: EmployeeDetailDto) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = MasterHeader(
        fullName = detail.master.fullName,
        login = detail.master.login,
        avatarUrl = detail.master.avatarUrl,
        isActive = detail.master.isActive,
    )
}
