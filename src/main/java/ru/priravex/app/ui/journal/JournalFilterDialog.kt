/*
 * Shows a modal dialog for editing journal filters: a date range, one master and one action type.
 * The four selections live in local Compose state, seeded once from the initial values, so edits
 * stay inside the dialog until the user confirms. Apply passes the current local values to
 * onApply, Cancel and outside dismissal call onDismiss, and Reset calls onReset. FilterItem draws
 * each selectable row for the master and action lists.
 */
package ru.priravex.app.ui.journal

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import ru.priravex.app.data.model.UserDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField

/**
 * The caller owns visibility; none of the three buttons hides the dialog, so onApply, onReset and
 * onDismiss must each decide whether to close it.
 */
@Composable
fun JournalFilterDialog(
    initialFrom: String,
    initialTo: String,
    initialMasterId: String?,
    initialActionType: String?,
    masters: List<UserDto>,
    onDismiss: () -> Unit,
    onApply: (from: String, to: String, masterId: String?, actionType: String?) -> Unit,
    onReset: () -> Unit
) {
    // remember has no keys, so these values are read from the initial parameters only on first
    // composition; if the caller passes new initial values while the dialog stays shown, the
    // fields keep the user's edits.
    var from by remember { mutableStateOf(initialFrom) }
    var to by remember { mutableStateOf(initialTo) }
    var masterId by remember { mutableStateOf(initialMasterId) }
    var actionType by remember { mutableStateOf(initialActionType) }

    // Dismissing by back press or a tap outside goes to onDismiss, which drops any unapplied edits
    // held in the local state.
    Dialog(onDismissRequest = onDismiss) {
        Surface(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(16.dp),
            color = MaterialTheme.colorScheme.surface,
            tonalElevation = 4.dp
        ) {
            // The 640 dp height cap together with verticalScroll keeps a long list of masters or
            // actions scrollable inside the dialog instead of growing past it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 640.dp)
                    .verticalScroll(rememberScrollState())
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(12.dp)
            ) {
                Text(
                    "Фильтры журнала",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleLarge
                )

                // The dates are free text with no parsing or validation here; the placeholder only
                // hints at the expected year-month-day form, and whatever was typed is passed to
                // onApply unchanged.
                AppTextField(
                    value = from,
                    onValueChange = { from = it },
                    label = "С даты",
                    placeholder = "ГГГГ-ММ-ДД",
                    singleLine = true
                )

                AppTextField(
                    value = to,
                    onValueChange = { to = it },
                    label = "По дату",
                    placeholder = "ГГГГ-ММ-ДД",
                    singleLine = true
                )

                Text(
                    "Мастер:",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                // A null masterId stands for all masters, and selection matches by id, so at most
                // one row is marked unless masters contains duplicate ids.
                FilterItem("Все мастера", masterId == null) { masterId = null }
                masters.forEach { m ->
                    FilterItem(m.fullName, masterId == m.id) { masterId = m.id }
                }

                Text(
                    "Тип действия:",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold
                )
                // A null action type means no filtering by action
                val actionTypes = listOf(
                    null to "Все действия",
                    "take_to_work" to "Взял в работу",
                    "start_diagnostics" to "Начал диагностику",
                    "diagnostics_completed" to "Завершил диагностику",
                    "pause" to "Приостановил",
                    "resume" to "Возобновил",
                    "write_off" to "Списал запчасть",
                    "return" to "Вернул запчасть",
                    "complete" to "Завершил заказ",
                    "order_created" to "Создал заказ",
                    "order_cancelled" to "Отменил заказ"
                )
                // Each pair is destructured into the value sent to onApply and the label shown;
                // the null entry is marked when actionType is null, while a value missing from
                // this list leaves no row marked.
                actionTypes.forEach { (value, label) ->
                    FilterItem(label, actionType == value) { actionType = value }
                }

                Spacer(modifier = Modifier.size(8.dp))

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End
                ) {
                    // Reset calls onReset directly and does not clear from, to, masterId or
                    // actionType here.
                    AppButton(
                        text = "Сбросить",
                        onClick = onReset,
                        variant = AppButtonVariant.Text,
                        fullWidth = false,
                        height = 44.dp
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    AppButton(
                        text = "Отмена",
                        onClick = onDismiss,
                        variant = AppButtonVariant.Text,
                        fullWidth = false,
                        height = 44.dp
                    )
                    Spacer(modifier = Modifier.size(8.dp))
                    // The lambda reads the state at click time, so onApply receives the latest
                    // edits; for example, picking a master and then Apply yields that master's id
                    // with the current dates.
                    AppButton(
                        text = "Применить",
                        onClick = {
                            onApply(
                                from,
                                to,
                                masterId,
                                actionType
                            )
                        },
                        variant = AppButtonVariant.Filled,
                        fullWidth = false,
                        height = 44.dp
                    )
                }
            }
        }
    }
}

/**
 * The whole row is clickable, not only the text, and the selected state is shown both by a filled
 * circle prefix and by the primary color.
 */
@Composable
private fun FilterItem(label: String, selected: Boolean, onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 6.dp)
    ) {
        Text(
            text = (if (selected) "● " else "○ ") + label,
            color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
