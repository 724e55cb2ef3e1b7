/*
 * Builds the client card screen: a header with the client's name and phone, the client's cars, and
 * a paged order history, plus edit and archive actions. The screen reads everything from
 * ClientCardViewModel's state flow and sends user actions back through load, save,
 * setArchived and clearMessage. Dialog visibility is held locally in saveable flags. Opening a car
 * or order is passed to the caller's callbacks by id.
 */
package ru.priravex.app.ui.cards

import android.widget.Toast
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppScreen
import ru.priravex.app.ui.components.ConfirmDialog
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.MessageState
import ru.priravex.app.ui.components.PagedList
import ru.priravex.app.ui.directory.EditClientDialog

@Composable
fun ClientCardScreen(
    onBack: () -> Unit,
    onOpenCar: (String) -> Unit,
    onOpenOrder: (String) -> Unit,
    viewModel: ClientCardViewModel = hiltViewModel(),
) {
    // Collection follows the lifecycle, so state updates stop arriving while the screen is not at
    // least started.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    val context = LocalContext.current
    // rememberSaveable keeps both dialog flags across configuration changes such as rotation, so
    // an open dialog reopens afterwards.
    val editingState = rememberSaveable(init = EditingStateFactory)
    val confirmArchiveState = rememberSaveable(init = ConfirmArchiveStateFactory)
    var editing by editingState
    var confirmArchive by confirmArchiveState

    // The effect is keyed on the message, so each new non-null message shows one short toast and
    // is then handed back through clearMessage. A null message does nothing.
    LaunchedEffect(state.message) {
        state.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }

    AppScreen(title = "Клиент", onBack = onBack, onRefresh = viewModel::load) {
        val client = state.client
        // A loaded client takes priority over isLoading, so a refresh keeps the existing content
        // visible. The spinner shows only when there is no client yet. Otherwise the error text is
        // shown, or "client not found" when error is null, with isError true only in the first
        // case.
        when {
            // Paging is driven by the order history size; the list content also holds the client
            // header and cars.
            client != null -> PagedList(
                state.orders.size,
                state.isLoading || state.isHistoryLoading,
                false,
                false,
                null,
                viewModel::load,
                {},
                content = ClientCardListContent(
                    uiState, client, editingState, viewModel, confirmArchiveState, onOpenCar, onOpenOrder,
                ),
            )
            state.isLoading -> LoadingState()
            else -> MessageState(
                text = state.error ?: "Клиент не найден",
                isError = state.error != null,
                actionLabel = "Повторить",
                onAction = viewModel::load,
            )
        }
    }

    // The dialog needs both the flag and a loaded client. If the flag is set while client is null,
    // the dialog appears as soon as a client arrives.
    if (editing) {
        state.client?.let { client ->
            EditClientDialog(
                initialName = client.fullName,
                initialPhone = client.phone,
                title = "Изменить клиента",
                onDismiss = { editing = false },
                onConfirm = { name, phone ->
                    editing = false
                    viewModel.save(name, phone)
                },
            )
        }
    }

    // The confirm handler clears the flag before calling setArchived(true), so the dialog closes
    // whatever the call does.
    if (confirmArchive) {
        state.client?.let { client ->
            ConfirmDialog(
                title = "В архив?",
                text = "Клиент «${client.fullName}» будет перенесён в архив.",
                confirmText = "В архив",
                onConfirm = {
                    confirmArchive = false
                    viewModel.setArchived(true)
                },
                onDismiss = { confirmArchive = false },
            )
        }
    }
}

@Composable
internal fun CarSummaryCard(
    car: CarDto,
    onClick: () -> Unit,
) {
    // The click handler is kept for as long as the card shows the same car.
    val click = remember(car.id) { onClick }
    // Putting the car id in the test tag gives each car card a distinct tag for UI tests.
    AppCard(modifier = Modifier.testTag("client_card_car_${car.id}"), onClick = click) {
        Text(
            text = "${car.carNumber} · ${car.carModel}",
            color = MaterialTheme.colorScheme.onSurface,
            fontWeight = FontWeight.Medium,
        )
        // The VIN line is added only when the VIN is non-null and not blank.
        car.vin?.takeIf { it.isNotBlank() }?.let { Hint("VIN: $it") }
        // Cars that are not active get an extra "archived" hint under the title.
        if (!car.isActive) {
            Hint("В архиве")
        }
    }
}

/**
 * Small secondary-coloured text, used here for the phone, VIN and archive hints.
 */
@Composable
fun Hint(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.bodySmall,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
