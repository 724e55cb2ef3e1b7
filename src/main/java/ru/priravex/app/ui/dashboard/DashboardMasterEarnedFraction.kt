/*
 * Gives a master's earnings this month as a share of the largest earnings, clamped to 0 through 1.
 */
package ru.priravex.app.ui.dashboard

import ru.priravex.app.data.model.EmployeeRowDto

private class DashboardMasterEarnedFraction(
    private val master: EmployeeRowDto,
    private val maxEarned: Double,
) : () -> Float {
    override fun invoke(): Float {
        // For example, 150 against a maximum of 100 gives 1.5, which is clamped to 1.
        return (master.earnedThisMonth / maxEarned).toFloat().coerceIn(0f, 1f)
    }
}
