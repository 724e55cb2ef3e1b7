/*
 * Renders the detail view of one repair order and turns the user's taps into order actions.
 * OrderDetailScreen reads a single state object from OrderDetailViewModel and routes it to one of
 * four views: spinner, error, not found or the order content. The content is built by
 * OrderDetailContent from the section composables below it, in one column or in two. Every action
 * runs through a chain of local dialog flags: a sheet or picker, then a part, then a quantity or
 * reason dialog, and finally a view model call. The assigned master's actions go through
 * performAction, while the direct admin write-off and return go through adminPartAction.
 */
package ru.priravex.app.ui.orders.detail

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Build
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.OrderDto
import ru.priravex.app.data.model.OrderPartDto
import ru.priravex.app.data.model.OrderStatus
import ru.priravex.app.data.model.PartDto
import ru.priravex.app.data.model.WorkStage
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.ui.components.ChoiceDialog
import ru.priravex.app.ui.components.StatusBadge

/**
 * Entry composable for the order screen. Everything it shows comes from viewModel.state. The
 * remembered flags below only decide which dialog is open, and each dialog closes itself before it
 * calls the view model. onOpenClient and onOpenCar are not used here; they are passed into
 * OrderExtras so the sections can navigate.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun OrderDetailScreen(
    onBack: () -> Unit,
    viewModel: OrderDetailViewModel = hiltViewModel(),
    onOpenClient: (String) -> Unit = {},
    onOpenCar: (String) -> Unit = {},
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED and resumes
    // when it returns, so the screen always shows the latest state once it is visible again.
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state by stateHolder
    val context = LocalContext.current
    // Each flag opens the dialog of the same name further down. They are held with remember, not
    // rememberSaveable, so an open dialog is lost after a configuration change or process
    // recreation.
    var showDiagnosticsDialog by remember { mutableStateOf(false) }
    var showPauseDialog by remember { mutableStateOf(false) }
    var showWriteOffPicker by remember { mutableStateOf(false) }
    // A non-null part here both opens the write-off quantity dialog and carries the chosen part
    // into it. Resetting it to null closes that dialog.
    var writeOffSelectedPart by remember { mutableStateOf<PartDto?>(null) }
    var showReturnPicker by remember { mutableStateOf(false) }
    var returnSelectedPart by remember { mutableStateOf<PartDto?>(null) }
    // Прямое списание/возврат запчастей админом
    var adminWriteOffPicker by remember { mutableStateOf(false) }
    // The admin flow uses its own picker flag and selected part. That way it never overlaps with
    // the state of the master's action-sheet flow.
    var adminWriteOffPart by remember { mutableStateOf<PartDto?>(null) }
    var adminReturnPicker by remember { mutableStateOf(false) }
    // For a return, the admin picks a line that is already written off to the order (an
    // OrderPartDto) rather than a catalogue part. Its quantity field is replaced by the sum for
    // that part.
    var adminReturnPart by remember { mutableStateOf<ru.priravex.app.data.model.OrderPartDto?>(null) }
    // Флаг ожидающих изменений: когда счётчик падает до 0 после >0, заказ перезагружается.
    var hadPending by remember { mutableStateOf(false) }

    // The effect is keyed on the message itself, so each new text shows one toast.
    // clearActionMessage sets the key back to null, which lets the same text trigger a toast again
    // the next time it arrives.
    LaunchedEffect(state.actionMessage) {
        state.actionMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearActionMessage()
        }
    }

    // Reloads the order once all pending changes are done. For example, a count of 2 then 1 keeps
    // hadPending true, and the later 0 reloads once. A count that starts at 0 never reloads,
    // because hadPending is still false.
    LaunchedEffect(state.pendingCount) {
        when {
            state.pendingCount > 0 -> hadPending = true
            // hadPending is cleared before load() runs, so a further 0 emission cannot cause a
            // second reload.
            hadPending -> { hadPending = false; viewModel.load() }
        }
    }

    // The actions show the order's pending sync count and a refresh button. The title uses the car
    // number once the order exists and a fixed label before that.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(text = state.order?.let { it.car.carNumber } ?: "Заказ")
                },
                navigationIcon = { OrderDetailBackButton(onBack) },
                actions = { OrderDetailTopBarActions(viewModel, stateHolder) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // The order of the branches matters. Loading and error only take over the screen while
            // there is no order yet. During a refresh, or after a failed refresh, the order that
            // is already loaded stays on screen.
            when {
                // Spinner for the first load only. Later loads keep the content visible.
                state.isLoading && state.order == null -> {
                    CircularProgressIndicator(
                        color = MaterialTheme.colorScheme.primary,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .testTag("order_detail_loading"),
                    )
                }
                // This branch runs only when error is non-null, so the assertion on the next line
                // relies on that check.
                state.error != null && state.order == null -> {
                    Text(
                        text = state.error!!,
                        color = MaterialTheme.colorScheme.error,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp)
                            .testTag("order_detail_error"),
                    )
                }
                // Reached when nothing is loading, there is no error and still no order, for
                // example when the load finished without returning an order.
                state.order == null -> {
                    Text(
                        text = "Заказ не найден",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        modifier = Modifier
                            .align(Alignment.Center)
                            .testTag("order_detail_not_found"),
                    )
                }
                else -> {
                    // The OrderExtras arguments are positional, so their order must follow
                    // OrderExtras' own parameter order. The two admin lambdas only set the picker
                    // flags; the admin dialogs further down react to those flags.
                    OrderDetailContent(
                        dto = state.order!!,
                        isActionLoading = state.isActionLoading,
                        canPerformActions = viewModel.canPerformActions,
                        onOpenActionSheet = { viewModel.openActionSheet() },
                        extras = OrderExtras(
                            state,
                            viewModel.isAdmin,
                            viewModel.canViewJournal,
                            viewModel.canManageParts,
                            onOpenClient,
                            onOpenCar,
                            { adminWriteOffPicker = true },
                            { adminReturnPicker = true },
                            RetryPartActionAction(viewModel),
                            DismissPartActionAction(viewModel),
                        ),
                    )
                }
            }
        }
    }

    // Прямое списание запчасти админом
    if (adminWriteOffPicker) {
        // First step of the admin write-off: picking a part from the catalogue. Choosing a part
        // closes the picker and stores the part, which opens the quantity dialog below.
        PartPickerDialog(
            partsRepository = viewModel.partsRepository,
            title = "Что списать в заказ",
            onDismiss = { adminWriteOffPicker = false },
            onPartSelected = { part ->
                adminWriteOffPicker = false
                adminWriteOffPart = part
            },
        )
    }
    // Second step: the admin enters a quantity and adminPartAction is called with the part's id
    // and name. The dialog clears its part first, so it closes even if the call fails.
    adminWriteOffPart?.let { part ->
        WriteOffDialog(
            partName = part.name,
            onDismiss = { adminWriteOffPart = null },
            onConfirm = { qty ->
                adminWriteOffPart = null
                viewModel.adminPartAction(OrderActionType.WRITE_OFF, part.id, part.name, qty)
            },
        )
    }

    // Прямой возврат админом — список уже списанных в заказ позиций
    // (строки с одним partId объединяются).
    if (adminReturnPicker) {
        // A missing order gives an empty list, and ChoiceDialog then shows its emptyText.
        val orderParts = state.order?.orderParts ?: emptyList()
        // An order can have several lines for the same partId. Grouping merges them so that each
        // part is offered once.
        val grouped = orderParts.groupBy { it.partId }
        // Example: two lines for part p1 with quantities 2 and 3 produce one choice, "Списано: 5".
        // The name comes from the first line of the group.
        val choices = grouped.map { (pid, lines) ->
            val name = lines.first().partName
            // The same sum is computed again in onPick, so the quantity shown in the list and the
            // quantity passed on always agree.
            val total = lines.sumOf { it.quantity }
            Choice(pid, name, "Списано: $total")
        }
        // Picking a choice turns its group into one copy of the first line with quantity set to
        // the total. That copy becomes adminReturnPart. getValue cannot fail here, because every
        // choice id is a key of grouped.
        ChoiceDialog(
            title = "Что вернуть на склад",
            choices = choices,
            onSelect = { choice ->
                adminReturnPicker = false
                val lines = grouped.getValue(choice.id)
                val totalQty = lines.sumOf { it.quantity }
                adminReturnPart = lines.first().copy(quantity = totalQty)
            },
            onDismiss = { adminReturnPicker = false },
            emptyText = "В заказ ничего не списано",
        )
    }
    // The dialog title shows the summed quantity. The quantity the user enters and the reason are
    // passed with the part's id to adminPartAction as a RETURN.
    adminReturnPart?.let { op ->
        ReturnDialog(
            partName = "${op.partName} (списано ${op.quantity})",
            onDismiss = { adminReturnPart = null },
            onConfirm = { qty, reason ->
                adminReturnPart = null
                viewModel.adminPartAction(OrderActionType.RETURN, op.partId, op.partName, qty, reason)
            },
        )
    }

    // The order is copied to a local val so the null check in the next line holds for the whole
    // block.
    val order = state.order
    // Only opens while the view model's showActionSheet is true. Every path through onAction
    // either closes the sheet or leaves it to performAction.
    if (state.showActionSheet && order != null) {
        val status = OrderStatus.fromString(order.status)
        val stage = WorkStage.fromString(order.workStage)
        // The branch type is compared as a raw string. The same check appears in InfoSection,
        // PartsSection and ActionButton, so it must stay consistent across all four.
        val isDetailing = order.branchType == "detailing"

        // The sheet receives the same status, stage and isDetailing values that ActionButton uses
        // to decide whether the button is shown.
        OrderActionSheet(
            status = status,
            stage = stage,
            isDetailing = isDetailing,
            onDismiss = { viewModel.closeActionSheet() },
            onAction = { action ->
                when (action) {
                    // Actions that need extra input close the sheet and open their own dialog;
                    // they do not call performAction here. The view model is called only when that
                    // dialog is confirmed.
                    OrderActionType.DIAGNOSTICS_COMPLETED -> {
                        viewModel.closeActionSheet()
                        showDiagnosticsDialog = true
                    }
                    OrderActionType.PAUSE -> {
                        viewModel.closeActionSheet()
                        showPauseDialog = true
                    }
                    // The selected part is cleared before the picker opens, so a quantity dialog
                    // left over from an earlier pick cannot appear next to the new picker.
                    OrderActionType.WRITE_OFF -> {
                        viewModel.closeActionSheet()
                        writeOffSelectedPart = null
                        showWriteOffPicker = true
                    }
                    OrderActionType.RETURN -> {
                        viewModel.closeActionSheet()
                        returnSelectedPart = null
                        showReturnPicker = true
                    }
                    else -> {
                        // Every other action needs no extra input and goes straight to the view
                        // model.
                        viewModel.performAction(action)
                    }
                }
            },
        )
    }

    // Диалог диагностики
    if (showDiagnosticsDialog) {
        // Confirming sends the entered comment with DIAGNOSTICS_COMPLETED.
        DiagnosticsDialog(
            onDismiss = { showDiagnosticsDialog = false },
            onConfirm = { comment ->
                showDiagnosticsDialog = false
                viewModel.performAction(OrderActionType.DIAGNOSTICS_COMPLETED, comment = comment)
            },
        )
    }

    // Диалог паузы
    if (showPauseDialog) {
        // The pause reason is sent as the comment with PAUSE.
        PauseDialog(
            onDismiss = { showPauseDialog = false },
            onConfirm = { reason ->
                showPauseDialog = false
                viewModel.performAction(OrderActionType.PAUSE, comment = reason)
            },
        )
    }

    // Диалог выбора запчасти для списания
    if (showWriteOffPicker) {
        // Master's write-off, step one. It uses the same catalogue picker as the admin flow, but
        // the selected part later goes to performAction with its part id and quantity.
        PartPickerDialog(
            partsRepository = viewModel.partsRepository,
            title = "Выбрать запчасть для списания",
            onDismiss = { showWriteOffPicker = false },
            onPartSelected = { part ->
                showWriteOffPicker = false
                writeOffSelectedPart = part
            },
        )
    }

    // Диалог ввода количества для списания
    writeOffSelectedPart?.let { part ->
        WriteOffDialog(
            partName = part.name,
            onDismiss = { writeOffSelectedPart = null },
            onConfirm = { qty ->
                writeOffSelectedPart = null
                viewModel.performAction(OrderActionType.WRITE_OFF, partId = part.id, quantity = qty)
            },
        )
    }

    // Диалог выбора запчасти для возврата
    if (showReturnPicker) {
        // Master's return, step one. Parts are picked from the catalogue here, not from the
        // order's lines as in the admin return. The next dialog then sends the reason, the part id
        // and the quantity.
        PartPickerDialog(
            partsRepository = viewModel.partsRepository,
            title = "Выбрать запчасть для возврата",
            onDismiss = { showReturnPicker = false },
            onPartSelected = { part ->
                showReturnPicker = false
                returnSelectedPart = part
            },
        )
    }

    // Диалог ввода количества для возврата
    returnSelectedPart?.let { part ->
        ReturnDialog(
            partName = part.name,
            onDismiss = { returnSelectedPart = null },
            onConfirm = { qty, reason ->
                returnSelectedPart = null
                viewModel.performAction(OrderActionType.RETURN, comment = reason, partId = part.id, quantity = qty)
            },
        )
    }
}

/**
 * Lays out the order sections. All data comes from dto and extras; the action button is the only
 * place that starts an action.
 */
@Composable
private fun OrderDetailContent(
    dto: OrderDto,
    isActionLoading: Boolean,
    canPerformActions: Boolean,
    onOpenActionSheet: () -> Unit,
    extras: OrderExtras,
) {
    // Reads the current configuration, so the composable recomposes when the screen width changes,
    // for example after a rotation.
    val config = LocalConfiguration.current
    // Широкий экран (от 840dp) — две колонки
    val isWide = remember(config.screenWidthDp) { config.screenWidthDp >= 840 }

    // Example: 900dp gives two columns and 411dp gives one. At 840dp exactly, the layout already
    // uses two columns.
    if (isWide) {
        Row(
            modifier = Modifier
                .fillMaxSize()
                .padding(16.dp)
                .testTag("order_detail_content"),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // Each column has its own scroll state, so the left and right columns scroll
            // independently. fillMaxHeight gives each column a bounded height to scroll within.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                InfoSection(dto)
                ClientAndCarSection(dto, extras)
            }
            // The right column holds the works, the parts, the admin part tools, the action button
            // and the journal, in the same order as the narrow layout.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(12.dp),
            ) {
                WorksSection(dto)
                PartsSection(dto)
                AdminPartsSection(dto, extras)
                ActionButton(dto, isActionLoading, canPerformActions, onOpenActionSheet)
                JournalSection(extras)
            }
        }
    } else {
        // In the narrow layout everything shares one scroll state. The padding comes after
        // verticalScroll, so it scrolls along with the content.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp)
                .testTag("order_detail_content"),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            InfoSection(dto)
            ClientAndCarSection(dto, extras)
            WorksSection(dto)
            PartsSection(dto)
            AdminPartsSection(dto, extras)
            ActionButton(dto, isActionLoading, canPerformActions, onOpenActionSheet)
            JournalSection(extras)
        }
    }
}

/**
 * Shows the status, car, client notes, master, post, money totals and cancel reason, all computed
 * from dto alone.
 */
@Composable
private fun InfoSection(dto: OrderDto) {
    // Status and stage are parsed from the DTO strings by the enums' fromString.
    val status = OrderStatus.fromString(dto.status)
    val stage = WorkStage.fromString(dto.workStage)

    // Example: works priced 3000 at 40% and 2000 at 50% give worksTotal 5000 and masterPayout 1200
    // + 1000 = 2200.
    val worksTotal = dto.works.sumOf { it.price }
    // The payout is worked out per work and then summed, so each work keeps its own percentage.
    val masterPayout = dto.works.sumOf { it.price * it.masterPercent / 100 }
    val partsTotal = dto.orderParts.sumOf { it.total }
    // Example: with worksTotal 5000 and parts 1500, a normal order totals 6500. A detailing order
    // totals 5000, because its parts are left out of the total.
    val orderTotal = if (dto.branchType == "detailing") worksTotal else worksTotal + partsTotal

    // Статус и этап
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The wrapping Box carries the test tag, because StatusBadge takes no modifier.
        Box(modifier = Modifier.testTag("order_detail_status_badge")) {
            StatusBadge(status)
        }
        // Padding on an empty Spacer gives 4dp on each side, so the gap between the badge and the
        // stage text is 8dp.
        Spacer(modifier = Modifier.padding(4.dp))
        Text(
            text = "Этап: ${stage.label}",
            style = MaterialTheme.typography.bodyMedium,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.testTag("order_detail_stage_text"),
        )
    }

    // Авто
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    SectionTitle("Автомобиль")
    Text(
        text = "${dto.car.carNumber} • ${dto.car.carModel}",
        style = MaterialTheme.typography.bodyLarge,
        fontWeight = FontWeight.Medium,
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.testTag("order_detail_car_number_model"),
    )
    // The VIN line is only shown when the car has a VIN.
    dto.car.vin?.let { vin ->
        Text(
            text = "VIN: $vin",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.testTag("order_detail_car_vin"),
        )
    }
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)

    // Что беспокоит клиента
    if (dto.clientNotes.isNotBlank()) {
        // The client notes card is left out when the notes are blank or contain only whitespace.
        Card(
            modifier = Modifier.fillMaxWidth().testTag("order_detail_client_notes"),
            shape = MaterialTheme.shapes.medium,
            colors = CardDefaults.cardColors(
                containerColor = MaterialTheme.colorScheme.primaryContainer,
            ),
        ) {
            Column(Modifier.padding(12.dp)) {
                Text(
                    text = "Что беспокоит клиента",
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = dto.clientNotes,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                )
            }
        }
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    }

    // Мастер и пост
    SectionTitle("Мастер")
    // Both branches use the same test tag, so a test finds the master line whether or not a master
    // is assigned.
    if (dto.master != null) {
        Text(
            text = "🔧 ${dto.master.fullName}",
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.testTag("order_detail_master_name"),
        )
    } else {
        Text(
            text = "🔧 не назначен",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.testTag("order_detail_master_name"),
        )
    }

    // Follows the same pattern as the master line: one tag, with a fallback text when no post is
    // assigned.
    if (dto.post != null) {
        Text(
            text = "🏗 Пост: ${dto.post.name}",
            color = MaterialTheme.colorScheme.onSurface,
            modifier = Modifier.testTag("order_detail_post_name"),
        )
    } else {
        Text(
            text = "🏗 Пост: не назначен",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.testTag("order_detail_post_name"),
        )
    }

    // Финансы
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    // The sums are shown with toInt(), so no fractional part appears on screen.
    SectionTitle("Финансы")
    Text(
        text = "💰 Стоимость работ: ${worksTotal.toInt()} ₽",
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.testTag("order_detail_work_cost"),
    )
    Text(
        text = "💵 Мастеру: ${masterPayout.toInt()} ₽",
        color = MaterialTheme.colorScheme.onSurface,
        modifier = Modifier.testTag("order_detail_master_percent"),
    )
    Text(
        text = "🏁 Итого: ${orderTotal.toInt()} ₽",
        color = MaterialTheme.colorScheme.primary,
        style = MaterialTheme.typography.titleMedium,
        fontWeight = FontWeight.Bold,
        modifier = Modifier.testTag("order_detail_total_cost"),
    )

    // Причина отмены
    if (dto.cancelReason != null) {
        // This block is only shown when the order carries a cancel reason.
        HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
        SectionTitle("Причина отмены")
        Text(
            text = dto.cancelReason,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier.testTag("order_detail_cancel_reason"),
        )
    }
}

/**
 * Lists each work with its price. The title shows the number of works.
 */
@Composable
private fun WorksSection(dto: OrderDto) {
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    // The count in the title is the size of the works list.
    SectionTitle("Работы (${dto.works.size})")
    if (dto.works.isEmpty()) {
        Text(
            text = "Пока нет работ",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.testTag("order_detail_works_empty"),
        )
    } else {
        // Each row's test tag includes the work id, so rows can be found one by one. The name
        // takes the remaining width, and the price stays on a single line.
        dto.works.forEach { work ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .testTag("order_detail_work_row_${work.id}"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                Text(
                    text = work.name,
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                )
                Text(
                    text = "${work.price.toInt()} ₽",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Lists each line written off to the order, without merging lines of the same part, unlike the
 * admin return picker.
 */
@Composable
private fun PartsSection(dto: OrderDto) {
    HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
    // Detailing orders use the same list but call it consumables instead of parts.
    val isDetailing = dto.branchType == "detailing"
    SectionTitle(if (isDetailing) "Расходники (${dto.orderParts.size})" else "Запчасти (${dto.orderParts.size})")
    if (dto.orderParts.isEmpty()) {
        Text(
            text = "Пока не списано",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.testTag("order_detail_parts_empty"),
        )
    } else {
        // Each row is tagged with the line id, not the part id, since several lines can share one
        // part.
        dto.orderParts.forEach { part ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(vertical = 4.dp)
                    .testTag("order_detail_part_row_${part.id}"),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top,
            ) {
                // The quantity is shown next to the name, while the line total appears on the
                // right.
                Text(
                    text = "${part.partName} × ${part.quantity}",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    modifier = Modifier
                        .weight(1f)
                        .padding(end = 8.dp),
                )
                // The line total comes from part.total as delivered in the DTO; it is not computed
                // here.
                Text(
                    text = "${part.total.toInt()} ₽",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurface,
                    fontWeight = FontWeight.SemiBold,
                    softWrap = false,
                    maxLines = 1,
                )
            }
        }
    }
}

/**
 * Decides whether the action button is shown. The permission check comes first, then the list of
 * available actions.
 */
@Composable
private fun ActionButton(
    dto: OrderDto,
    isActionLoading: Boolean,
    canPerformActions: Boolean,
    onOpenActionSheet: () -> Unit,
) {
    // Status, stage and branch type are derived the same way as in the action sheet, so the button
    // is shown only when the sheet will have entries.
    val status = OrderStatus.fromString(dto.status)
    val stage = WorkStage.fromString(dto.workStage)
    val isDetailing = dto.branchType == "detailing"

    Spacer(modifier = Modifier.height(16.dp))
    // available is computed before the permission check, but it is only used when actions are
    // allowed.
    val available = OrderActionType.available(status, stage, isDetailing)
    // When actions are not allowed, the hint text shows even if actions would be available. An
    // empty action list only shows its text for a user who is allowed to act.
    when {
        // This text is shown when canPerformActions from the view model is false.
        !canPerformActions -> Text(
            text = "Действия по заказу выполняет только назначенный мастер",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .testTag("order_detail_action_disabled_text"),
        )
        // This branch is reached when the user may act but the status and stage allow no action.
        available.isEmpty() -> Text(
            text = "Нет доступных действий",
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodyMedium,
            modifier = Modifier
                .fillMaxWidth()
                .padding(8.dp)
                .testTag("order_detail_no_actions_text"),
        )
        else -> {
            // While an action is running, the button is disabled and shows its loading state, so
            // the sheet cannot be opened twice.
            Box(modifier = Modifier.testTag("order_detail_action_button")) {
                AppButton(
                    text = "ВЫПОЛНИТЬ ДЕЙСТВИЕ",
                    onClick = onOpenActionSheet,
                    variant = AppButtonVariant.Filled,
                    icon = Icons.Default.Build,
                    enabled = !isActionLoading,
                    loading = isActionLoading,
                    fullWidth = true,
                    height = 56.dp,
                )
            }
        }
    }
}

/**
 * Common header style for every section title on this screen.
 */
@Composable
private fun SectionTitle(text: String) {
    Text(
        text = text,
        style = MaterialTheme.typography.titleSmall,
        fontWeight = FontWeight.SemiBold,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
    )
}
