/*
 * Shows one entry of a lazy list by passing the employee at a position, with the click callback,
 * to EmployeeCard.
 */
package ru.priravex.app.ui.employees

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.EmployeeRowDto

private class EmployeeListItemContent(
    private val items: List<EmployeeRowDto>,
    private val onMasterClick: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(idx: Int) {
        // An idx outside items throws.
        EmployeeCard(items[idx], onMasterClick)
    }
}
