/*
 * Turns a click on a master row into a call that passes that master's user id onward.
 */
package ru.priravex.app.ui.dashboard

import ru.priravex.app.data.model.EmployeeRowDto

private class DashboardMasterClickAction(
    private val onMasterClick: (String) -> Unit,
    private val master: EmployeeRowDto,
) : () -> Unit {
    override fun invoke() {
        onMasterClick(master.userId)
    }
}
