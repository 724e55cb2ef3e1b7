/*
 * Turns an EmployeeDetailDto into a lazy-list item that shows summary cards for completed and
 * in-progress orders, revenue, salary and average check.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.EmployeeDetailDto

internal class SummaryCardsItem(private val detail: EmployeeDetailDto) {
    @Composable
    operator fun invoke(scope: LazyItemScope) = SummaryCards(
        completed = detail.summary.ordersCompleted,
        inProgress = detail.summary.ordersInProgress,
        revenue = detail.summary.revenue,
        salary = detail.summary.salary,
        avgCheck = detail.summary.avgCheck,
    )
}
