/*
 * One employee of the employees list: name, login and role, active or blocked, the orders done and
 * in progress and what was earned this month. A tap passes the employee's id on to open the card.
 */
package ru.priravex.app.ui.employees

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import ru.priravex.app.data.model.EmployeeRowDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.LabeledValue
import ru.priravex.app.ui.theme.success
import ru.priravex.app.ui.users.dialogs.ASSIGNABLE_ROLES
import ru.priravex.app.util.formatMoney

@Composable
fun EmployeeCard(row: EmployeeRowDto, onMasterClick: (String) -> Unit) {
    AppCard(
        modifier = Modifier.testTag(EmployeesTags.CARD_PREFIX + row.userId),
        stripeColor = if (row.isActive) success else MaterialTheme.colorScheme.error,
        onClick = { onMasterClick(row.userId) },
    ) {
        Column {
            Text(
                row.fullName,
                style = MaterialTheme.typography.titleMedium,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurface,
            )
            Text(
                "@${row.login} • ${ASSIGNABLE_ROLES[row.role] ?: row.role}" + if (row.isActive) "" else " • заблокирован",
                style = MaterialTheme.typography.bodySmall,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            LabeledValue("Завершено", row.ordersCompleted.toString())
            LabeledValue("В работе", row.ordersInProgress.toString())
            LabeledValue("Заработано за месяц", formatMoney(row.earnedThisMonth), bold = true)
        }
    }
}
