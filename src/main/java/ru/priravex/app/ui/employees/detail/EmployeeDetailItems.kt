/*
 * Rows of the employee detail list that have no piece of their own: the export bar, the orders and
 * actions section titles (with the period), the note for an empty section, the row keys, and the
 * reader of the state that the pieces share.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.data.model.EmployeeActionRowDto
import ru.priravex.app.data.model.EmployeeDetailDto
import ru.priravex.app.data.model.EmployeeOrderRowDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.SectionHeader

/** The state's current value, as the pieces read it. */
internal fun uiState(state: State<EmployeeDetailUiState>): EmployeeDetailUiState = state.value

/** Export of the shown period to xlsx; the bytes are saved by the screen once they arrive. */
@Composable
internal fun DetailActionBarItem(viewModel: EmployeeDetailViewModel, state: State<EmployeeDetailUiState>) {
    AppButton(
        text = "Выгрузить в Excel",
        onClick = viewModel::exportExcel,
        modifier = Modifier.testTag(EmployeeDetailTags.EXPORT),
        variant = AppButtonVariant.Outlined,
        loading = uiState(state).isExporting,
        fullWidth = true,
    )
}

@Composable
internal fun OrdersSectionHeaderItem(detail: EmployeeDetailDto) {
    Column {
        SectionHeader("Заказы: ${detail.orders.size}")
        Text(
            "Период: ${detail.period.dateFrom} — ${detail.period.dateTo}",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
    }
}

@Composable
internal fun ActionsSectionHeaderItem(detail: EmployeeDetailDto) {
    SectionHeader("Действия: ${detail.actions.size}")
}

@Composable
internal fun EmptyCardText(text: String) {
    AppCard {
        Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant)
    }
}

internal object EmployeeOrderRowKey : (EmployeeOrderRowDto) -> Any {
    override fun invoke(row: EmployeeOrderRowDto): Any = row.orderId
}

internal object EmployeeActionRowKey : (EmployeeActionRowDto) -> Any {
    override fun invoke(row: EmployeeActionRowDto): Any = row.id
}
