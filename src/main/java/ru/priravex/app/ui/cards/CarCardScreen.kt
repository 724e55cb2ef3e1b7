/*
 * Builds the car card screen from CarCardViewModel: the car head with edit and archive actions,
 * its owner and the car's paged order history with each order's works (CarCardListContent). The
 * edit and archive-confirmation flags live here in saveable states; the archive confirmation is
 * drawn after the screen. Opening the owner or an order goes to the caller's callbacks by id.
 */
package ru.priravex.app.ui.cards

import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.ui.components.AppScreen
import ru.priravex.app.ui.components.ConfirmDialog
import ru.priravex.app.ui.components.LoadingState
import ru.priravex.app.ui.components.MessageState
import ru.priravex.app.ui.components.PagedList

@Composable
fun CarCardScreen(
    onBack: () -> Unit,
    onOpenClient: (String) -> Unit,
    onOpenOrder: (String) -> Unit,
    viewModel: CarCardViewModel = hiltViewModel(),
) {
    val state = viewModel.state.collectAsStateWithLifecycle()
    val history = viewModel.history.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val editing = rememberSaveable(init = EditingStateFactory)
    val confirmArchive = rememberSaveable(init = ConfirmArchiveStateFactory)

    // Each new message (success or error of a save or archive) is shown once, then cleared.
    LaunchedEffect(state.value.message) {
        state.value.message?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessage()
        }
    }

    AppScreen(title = "Автомобиль", onBack = onBack, onRefresh = CarCardReloadRef(viewModel)) {
        val car = state.value.car
        // As on the client card, a loaded car stays on screen while it reloads.
        when {
            car != null -> PagedList(
                itemCount = history.value.items.size,
                isLoading = state.value.isLoading || history.value.isLoading,
                hasMore = history.value.hasMore,
                isLoadingMore = history.value.isLoadingMore,
                error = history.value.error,
                onLoadMore = CarCardLoadMoreRef(viewModel),
                onRefresh = CarCardLoadRef(viewModel),
                content = CarCardListContent(
                    state, car, editing, viewModel, confirmArchive, onOpenClient, history, onOpenOrder,
                ),
            )
            state.value.isLoading -> LoadingState()
            else -> MessageState(
                text = state.value.error ?: "Автомобиль не найден",
                isError = state.value.error != null,
                actionLabel = "Повторить",
                onAction = CarCardLoadRef(viewModel),
            )
        }
    }

    if (confirmArchive.value) {
        state.value.car?.let { car ->
            ConfirmDialog(
                title = "В архив?",
                text = "Автомобиль «${car.carNumber}» будет перенесён в архив.",
                confirmText = "В архив",
                onConfirm = {
                    confirmArchive.value = false
                    viewModel.setArchived(true)
                },
                onDismiss = { confirmArchive.value = false },
            )
        }
    }
}
