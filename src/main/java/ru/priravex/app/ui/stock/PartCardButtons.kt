/*
 * Supplies the four action buttons of a stock part card as a flow-row composable, each wired to
 * its callback and tagged with the part id.
 */
package ru.priravex.app.ui.stock

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag

import ru.priravex.app.data.model.PartDto

/**
 * The part is read only for its id; what each button does is left to the caller's callbacks.
 */
internal class PartCardButtons(
    val part: PartDto,
    val onIncome: () -> Unit,
    val onInventory: () -> Unit,
    val onWriteOff: () -> Unit,
    val onEdit: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: FlowRowScope) {
        // Tags follow stock_<action>_<id>, so part 42 yields stock_income_42, letting tests find
        // each card's buttons.
        TextButton(
            onClick = onIncome,
            modifier = Modifier.testTag("stock_income_${part.id}")) {
            Text("Приёмка")
        }
        TextButton(
            onClick = onInventory,
            modifier = Modifier.testTag("stock_inventory_${part.id}")) {
            Text("Инвентаризация")
        }
        TextButton(
            onClick = onWriteOff,
            modifier = Modifier.testTag("stock_writeoff_${part.id}")) {
            Text("Списание")
        }
        TextButton(
            onClick = onEdit,
            modifier = Modifier.testTag("stock_edit_${part.id}")) {
            Text("Изменить")
        }
    }
}
