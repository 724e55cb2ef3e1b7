/*
 * Draws the employee at the given index of items. In group mode a checkbox adds or removes that
 * employee's id in the members set; otherwise a button passes the employee to the view model's
 * direct. Both controls are disabled while the view model is busy.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment

private class EmployeeRowItem(
    private val items: List<Employee>,
    private val viewModel: MessengerViewModel,
    private val groupModeState: MutableState<Boolean>,
    private val membersState: MutableState<Set<String>>,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val employee = items[index]
        if (groupModeState.value) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // Remembered per employee, so the same lambda is reused across recompositions
                // until this row shows a different employee.
                val onCheckedChange = remember(employee) {
                    { checked: Boolean ->
                        membersState.value =
                            if (checked) membersState.value + employee.id
                            else membersState.value - employee.id
                    }
                }
                Checkbox(
                    checked = employee.id in membersState.value,
                    onCheckedChange = onCheckedChange,
                    enabled = !viewModel.busy,
                )
                Text("${employee.name} · ${employee.role}")
            }
        } else {
            TextButton(
                { viewModel.direct(employee) },
                enabled = !viewModel.busy,
            ) { Text("${employee.name} · ${employee.role}") }
        }
    }
}
