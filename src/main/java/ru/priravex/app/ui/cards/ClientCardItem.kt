/*
 * Renders one client's card as a lazy list item, with name, phone, status, creation date,
 * interaction dates, and edit and archive buttons. Fixed details come from the ClientDto, while
 * order history and the saving flag are read from the shared UI state on every recomposition. The
 * buttons do not change the client directly: edit only raises the editing flag, and archiving an
 * active client only raises confirmArchive for the caller to act on. Only restoring an archived
 * client calls the view model straight away.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.LabeledValue
import ru.priravex.app.util.Dates

@Composable
internal fun LazyItemScope.ClientCardItem(
    client: ClientDto,
    state: State<ClientCardUiState>,
    editing: MutableState<Boolean>,
    viewModel: ClientCardViewModel,
    confirmArchive: MutableState<Boolean>,
) {
    AppCard {
        // Client details.
        Text(
            client.fullName,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.testTag("client_card_name"),
        )
        LabeledValue(
            "Телефон",
            client.phone.ifBlank { "не указан" },
            Modifier.testTag("client_card_phone"),
        )
        LabeledValue("Статус", if (client.isActive) "Активен" else "В архиве")
        LabeledValue("Добавлен", Dates.formatDate(client.createdAt))
        // Interaction dates from the loaded history: the last one is the first
        // loaded order, the first one is shown only once the whole history is
        // loaded.
        state.value.orders.firstOrNull()?.let {
            // With an empty orders list this row is skipped, not shown blank.
            LabeledValue("Последнее обращение", Dates.formatDate(it.createdAt))
        }
        // Both flags must hold, so the oldest date is never taken from a partial list while
        // another page is still loading.
        if (state.value.historyComplete && !state.value.isHistoryLoading) {
            state.value.orders.lastOrNull()?.let {
                LabeledValue("Первое обращение", Dates.formatDate(it.createdAt))
            }
        }

        // Edit and archive actions.
        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Disabled during a save, so editing cannot start while a save is in progress.
            OutlinedButton(
                onClick = { editing.value = true },
                enabled = !state.value.isSaving,
                modifier = Modifier.testTag("client_card_edit"),
            ) { Text("Редактировать") }
            // Active clients go through a confirmation step, while restoring an archived client
            // calls setArchived(false) at once.
            OutlinedButton(
                onClick = {
                    if (client.isActive) confirmArchive.value = true
                    else viewModel.setArchived(false)
                },
                enabled = !state.value.isSaving,
                modifier = Modifier.testTag("client_card_archive"),
            ) {
                // The label follows client.isActive, the same condition that picks the click
                // branch.
                Text(if (client.isActive) "В архив" else "Восстановить")
            }
        }
    }
}
