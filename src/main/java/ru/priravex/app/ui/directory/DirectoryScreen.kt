/*
 * Shows the client directory: a searchable list of clients, each expandable to show their cars,
 * with dialogs to create and edit clients and cars. All data comes from
 * `DirectoryViewModel.state`, and every user action goes back to the view model (search, filter,
 * refresh, expand, archive, restore, create, update). The screen itself holds only which dialog is
 * open. Screens 840 dp wide or more get a two-pane layout: a fixed side panel with search, filters
 * and a create button, next to the list. Narrower screens stack search and filters above the list.
 * Both layouts share `ClientCard`, `CarRow` and `LoadError`. Dialogs are drawn after the
 * `Scaffold` and open when their local state is set.
 */
package ru.priravex.app.ui.directory

import android.widget.Toast
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Archive
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Unarchive
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.pulltorefresh.rememberPullToRefreshState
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
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppCardVariant
import ru.priravex.app.ui.components.AppFilterChip
import ru.priravex.app.ui.components.AppTextField

/**
 * Entry composable for the directory. `onOpenClient` and `onOpenCar` receive the id of the tapped
 * client or car, and both default to no-op lambdas, so a caller that does not navigate can leave
 * them out. The view model comes from Hilt, scoped to the current navigation destination.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun DirectoryScreen(
    onBack: () -> Unit,
    viewModel: DirectoryViewModel = hiltViewModel(),
    onOpenClient: (String) -> Unit = {},
    onOpenCar: (String) -> Unit = {},
) {
    // Collection stops while the lifecycle is below STARTED. Each new state value recomposes
    // everything below that reads `state`.
    val state by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    // `isTablet` is recomputed only when the reported width changes, for example on rotation. A
    // 900 dp width picks the two-pane layout and a 411 dp width picks the stacked one.
    val screenWidthDp = LocalConfiguration.current.screenWidthDp
    val isTablet = remember(screenWidthDp) { screenWidthDp >= 840 }
    // These four values drive the four dialogs at the end of this function: `true` or non-null
    // shows a dialog, `false` or null hides it. Only one of them is set by each user action.
    var showCreateClient by remember { mutableStateOf(false) }
    var clientToEdit by remember { mutableStateOf<ClientDto?>(null) }
    var clientForNewCar by remember { mutableStateOf<ClientDto?>(null) }
    // The owning client's id is captured from the list row at the moment of the tap and kept
    // beside the car. `updateCar` later receives both ids without looking the client up again.
    var carToEdit by remember { mutableStateOf<Pair<CarDto, String>?>(null) } // car, clientId

    // The effect restarts only when the `state.error` value changes. It shows the message as a
    // long toast and then calls `clearError`, so a later error with identical text changes the key
    // again and is shown again.
    LaunchedEffect(state.error) {
        state.error?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            viewModel.clearError()
        }
    }

    // The top bar holds a back button that calls `onBack`, the title, and a refresh action. Both
    // layouts below apply `innerPadding` so content starts under the bar.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("📒 Клиенты") },
                navigationIcon = {
                    TextButton(
                        onClick = onBack,
                        modifier = Modifier.testTag("directory_back"),
                    ) {
                        Text("◀ Меню")
                    }
                },
                actions = {
                    IconButton(
                        onClick = { viewModel.load() },
                        modifier = Modifier.testTag("directory_refresh"),
                    ) {
                        Icon(
                            imageVector = Icons.Default.Refresh,
                            contentDescription = "Обновить",
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { innerPadding ->
        if (isTablet) {
            // Two-pane layout: a 280 dp side panel on the left, then a `Box` that fills the
            // remaining width with the list.
            Row(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
                verticalAlignment = Alignment.Top,
            ) {
                Column(
                    modifier = Modifier
                        .width(280.dp)
                        .fillMaxHeight()
                        .padding(16.dp)
                        .testTag("directory_side_panel"),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // The field is state-hoisted: it displays `state.search` and sends every
                    // keystroke to `onSearchChange`. Text appears only as the view model's state echoes
                    // it back.
                    AppTextField(
                        value = state.search,
                        onValueChange = { viewModel.onSearchChange(it) },
                        label = "Поиск",
                        placeholder = "ФИО, телефон, госномер",
                        leadingIcon = Icons.Default.Search,
                        modifier = Modifier.testTag("directory_search"),
                    )
                    Text(
                        "Фильтр",
                        style = MaterialTheme.typography.titleSmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The two chips act as a radio pair over the single `includeArchived` flag.
                    // Each one toggles only when the flag differs from the value it represents.
                    // With `includeArchived = false`, tapping "Активные" does nothing, while
                    // tapping "Все" toggles the flag to `true`.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("directory_filter_active"),
                    ) {
                        AppFilterChip(
                            label = "Активные",
                            selected = !state.includeArchived,
                            onClick = {
                                if (state.includeArchived) viewModel.toggleArchived()
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .testTag("directory_filter_all"),
                    ) {
                        AppFilterChip(
                            label = "Все (с архивом)",
                            selected = state.includeArchived,
                            onClick = {
                                if (!state.includeArchived) viewModel.toggleArchived()
                            },
                            modifier = Modifier.fillMaxWidth(),
                        )
                    }
                    // The weighted `Spacer` takes all free height of the full-height panel, which
                    // pins the create-client button to the panel's bottom edge.
                    Spacer(Modifier.weight(1f))
                    Box(modifier = Modifier.testTag("directory_side_panel_create_client")) {
                        // The button only sets `showCreateClient`. The dialog itself is drawn
                        // after the `Scaffold`, and the view model is called only when that dialog
                        // confirms.
                        AppButton(
                            text = "Создать клиента",
                            onClick = { showCreateClient = true },
                            variant = AppButtonVariant.Outlined,
                            icon = Icons.Default.Add,
                        )
                    }
                }
                Box(modifier = Modifier.fillMaxSize()) {
                    // `isRefreshing` follows `state.isLoading`, so the pull indicator also appears
                    // for loads started by the toolbar button or by the view model itself.
                    PullToRefreshBox(
                        isRefreshing = state.isLoading,
                        onRefresh = { viewModel.load() },
                        state = rememberPullToRefreshState(),
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        // Order matters. The full-screen spinner appears only while loading with
                        // no clients at all, so a reload over an existing list keeps the old rows
                        // visible. The error panel appears only when there is an error and the
                        // list is empty; with clients present, an error reaches the user only
                        // through the toast.
                        when {
                            state.isLoading && state.clients.isEmpty() -> {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator()
                                }
                            }

                            state.loadError != null && state.clients.isEmpty() -> {
                                // The elvis operator turns the nullable `state.loadError` into
                                // the non-null `String` that `LoadError` requires. The branch
                                // condition has already checked it for null.
                                LoadError(
                                    message = state.loadError ?: "",
                                    onRetry = { viewModel.load() },
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }

                            else -> {
                                // The list shows `state.clients` as the server returned them for
                                // the current search and archive filter.
                                val clients = state.clients
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // Items are keyed by client id, so rows keep their identity
                                    // when the list is filtered or reordered, and a duplicate id
                                    // in the list makes `LazyColumn` throw. Edit and add-car
                                    // actions only set local dialog state. Archive and restore
                                    // call the view model immediately, with no confirmation. Open
                                    // actions forward the id to the caller.
                                    items(clients, key = { it.client.id }) { row ->
                                        ClientCard(
                                            row = row,
                                            isExpanded = row.client.id in state.expandedClientIds,
                                            onToggleExpand = { viewModel.toggleExpand(row.client.id) },
                                            onEditClient = { clientToEdit = row.client },
                                            onArchiveClient = { viewModel.archiveClient(row.client.id) },
                                            onRestoreClient = { viewModel.restoreClient(row.client.id) },
                                            onAddCar = { clientForNewCar = row.client },
                                            onEditCar = { car -> carToEdit = car to row.client.id },
                                            onArchiveCar = { car -> viewModel.archiveCar(car.id, row.client.id) },
                                            onRestoreCar = { car -> viewModel.restoreCar(car.id, row.client.id) },
                                            onOpenClient = { onOpenClient(row.client.id) },
                                            onOpenCar = { car -> onOpenCar(car.id) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Single-column layout: the search field, then a row of filter chips, then the list
            // filling the remaining height.
            Column(
                modifier = Modifier
                    .padding(innerPadding)
                    .fillMaxSize(),
            ) {
                // Without a label, the placeholder carries the hint about what can be searched.
                // The test tag matches the tablet field, so tests can target either layout with
                // the same tag.
                AppTextField(
                    value = state.search,
                    onValueChange = { viewModel.onSearchChange(it) },
                    placeholder = "Поиск: ФИО, телефон, госномер",
                    leadingIcon = Icons.Default.Search,
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp, vertical = 0.dp)
                        .testTag("directory_search"),
                )
                // The chips here are sized to their content in a row, unlike the full-width
                // stacked chips of the side panel. Their click rules are the same.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The same guard as in the side panel applies: the chip calls
                    // `toggleArchived` only when the flag is currently `true`.
                    Box(modifier = Modifier.testTag("directory_filter_active")) {
                        AppFilterChip(
                            label = "Активные",
                            selected = !state.includeArchived,
                            onClick = {
                                if (state.includeArchived) viewModel.toggleArchived()
                            },
                        )
                    }
                    Box(modifier = Modifier.testTag("directory_filter_all")) {
                        AppFilterChip(
                            label = "Все (с архивом)",
                            selected = state.includeArchived,
                            onClick = {
                                if (!state.includeArchived) viewModel.toggleArchived()
                            },
                        )
                    }
                }
                // This block repeats the tablet list area exactly: spinner, error panel or keyed
                // list. A change to one layout's list behaviour has to be made in both.
                Box(modifier = Modifier.fillMaxSize()) {
                    PullToRefreshBox(
                        isRefreshing = state.isLoading,
                        onRefresh = { viewModel.load() },
                        state = rememberPullToRefreshState(),
                        modifier = Modifier.fillMaxSize(),
                    ) {
                        when {
                            // As in the tablet layout, the spinner replaces the list only while
                            // there are no clients to show.
                            state.isLoading && state.clients.isEmpty() -> {
                                Box(
                                    modifier = Modifier.fillMaxSize(),
                                    contentAlignment = Alignment.Center,
                                ) {
                                    CircularProgressIndicator()
                                }
                            }

                            state.loadError != null && state.clients.isEmpty() -> {
                                LoadError(
                                    message = state.loadError ?: "",
                                    onRetry = { viewModel.load() },
                                    modifier = Modifier.fillMaxSize(),
                                )
                            }

                            else -> {
                                // Each recomposition of this branch reads the current clients.
                                val clients = state.clients
                                LazyColumn(
                                    modifier = Modifier.fillMaxSize(),
                                    contentPadding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                                    verticalArrangement = Arrangement.spacedBy(8.dp),
                                ) {
                                    // The callbacks are identical to the tablet list. The
                                    // `carToEdit` pair again captures the row's client id.
                                    items(clients, key = { it.client.id }) { row ->
                                        ClientCard(
                                            row = row,
                                            isExpanded = row.client.id in state.expandedClientIds,
                                            onToggleExpand = { viewModel.toggleExpand(row.client.id) },
                                            onEditClient = { clientToEdit = row.client },
                                            onArchiveClient = { viewModel.archiveClient(row.client.id) },
                                            onRestoreClient = { viewModel.restoreClient(row.client.id) },
                                            onAddCar = { clientForNewCar = row.client },
                                            onEditCar = { car -> carToEdit = car to row.client.id },
                                            onArchiveCar = { car -> viewModel.archiveCar(car.id, row.client.id) },
                                            onRestoreCar = { car -> viewModel.restoreCar(car.id, row.client.id) },
                                            onOpenClient = { onOpenClient(row.client.id) },
                                            onOpenCar = { car -> onOpenCar(car.id) },
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Each dialog clears its own state before calling the view model, so it leaves composition as
    // soon as it confirms. The outcome of the view model call is not awaited here.
    if (showCreateClient) {
        EditClientDialog(
            title = "Новый клиент",
            initialName = "",
            initialPhone = "",
            onDismiss = { showCreateClient = false },
            onConfirm = { fullName, phone ->
                showCreateClient = false
                viewModel.createClient(fullName, phone)
            },
        )
    }
    // The dialog is prefilled from the `ClientDto` that was captured when the user tapped edit.
    // `updateClient` receives that object's id, even if the list has refreshed since.
    clientToEdit?.let { client ->
        EditClientDialog(
            title = "Редактировать клиента",
            initialName = client.fullName,
            initialPhone = client.phone,
            onDismiss = { clientToEdit = null },
            onConfirm = { fullName, phone ->
                clientToEdit = null
                viewModel.updateClient(client.id, fullName, phone)
            },
        )
    }
    // The title interpolates the client's full name. The new car is created under the id of the
    // client whose "add car" button was tapped.
    clientForNewCar?.let { client ->
        EditCarDialog(
            title = "Новое авто для ${client.fullName}",
            initialNumber = "",
            initialModel = "",
            initialVin = "",
            onDismiss = { clientForNewCar = null },
            onConfirm = { number, model, vin ->
                clientForNewCar = null
                viewModel.createCar(
                    clientId = client.id,
                    carNumber = number,
                    carModel = model,
                    vin = vin,
                )
            },
        )
    }
    // The pair is destructured into the car and its client id. A null VIN is shown as an empty
    // field, and whatever the dialog returns is passed on as `vin`.
    carToEdit?.let { (car, clientId) ->
        EditCarDialog(
            title = "Редактировать авто",
            initialNumber = car.carNumber,
            initialModel = car.carModel,
            initialVin = car.vin ?: "",
            onDismiss = { carToEdit = null },
            onConfirm = { number, model, vin ->
                carToEdit = null
                viewModel.updateCar(
                    carId = car.id,
                    clientId = clientId,
                    carNumber = number,
                    carModel = model,
                    vin = vin,
                )
            },
        )
    }
}

/**
 * Full-area error panel: the message in the error colour, with a retry button under it. The
 * caller's modifier comes first, so the 24 dp padding is added inside whatever size the caller
 * sets.
 */
@Composable
internal fun LoadError(
    message: String,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.padding(24.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(
            text = message,
            color = MaterialTheme.colorScheme.error,
            modifier = Modifier.testTag("directory_error"),
        )
        AppButton(
            text = "Повторить",
            onClick = onRetry,
            variant = AppButtonVariant.Outlined,
        )
    }
}

/**
 * One client entry. A clickable header toggles expansion, an always-visible action row opens,
 * edits and archives or restores the client, and an animated section lists the cars plus an
 * add-car button.
 */
@Composable
internal fun ClientCard(
    row: ClientWithCars,
    isExpanded: Boolean,
    onToggleExpand: () -> Unit,
    onEditClient: () -> Unit,
    onArchiveClient: () -> Unit,
    onRestoreClient: () -> Unit,
    onAddCar: () -> Unit,
    onEditCar: (CarDto) -> Unit,
    onArchiveCar: (CarDto) -> Unit,
    onRestoreCar: (CarDto) -> Unit,
    onOpenClient: () -> Unit = {},
    onOpenCar: (CarDto) -> Unit = {},
) {
    val client = row.client
    AppCard(
        modifier = Modifier.testTag("directory_client_card_${client.id}"),
        stripeColor = if (client.isActive) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurfaceVariant
        },
    ) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // The whole header row is the expand target. Expansion lives in the view model's
            // `expandedClientIds` rather than in local state, so it persists when the card scrolls
            // out of the lazy list and back.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onToggleExpand)
                    .testTag("directory_client_expand_${client.id}"),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(modifier = Modifier.weight(1f)) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "👤 ${client.fullName}",
                            style = MaterialTheme.typography.bodyLarge,
                            fontWeight = FontWeight.Medium,
                            color = MaterialTheme.colorScheme.onSurface,
                        )
                        // The archive badge appears beside the name only for inactive clients.
                        if (!client.isActive) {
                            Spacer(Modifier.size(8.dp))
                            Text(
                                text = "АРХИВ",
                                style = MaterialTheme.typography.labelSmall,
                                color = MaterialTheme.colorScheme.error,
                                fontWeight = FontWeight.Bold,
                            )
                        }
                    }
                    Text(
                        text = "📞 ${client.phone}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                    // The count is the size of `row.cars`, so it includes archived cars if the
                    // list contains them.
                    Text(
                        text = "Автомобилей: ${row.cars.size}",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The chevron only mirrors `isExpanded`. Its null content description leaves
                // announcing the action to the clickable row.
                Icon(
                    imageVector = if (isExpanded) Icons.Default.ExpandLess else Icons.Default.ExpandMore,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
            // This row sits outside the expandable section, so open, edit and archive work without
            // expanding the card.
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.End,
            ) {
                TextButton(
                    onClick = onOpenClient,
                    modifier = Modifier.testTag("directory_client_open_${client.id}"),
                ) { Text("📂 Открыть") }
                // The weighted `Spacer` absorbs all free width. That keeps "Открыть" at the left
                // and the icon buttons at the right edge, whatever `Arrangement.End` says.
                Spacer(Modifier.weight(1f))
                IconButton(
                    onClick = onEditClient,
                    modifier = Modifier.testTag("directory_client_edit_${client.id}"),
                ) {
                    Icon(Icons.Default.Edit, contentDescription = "Редактировать")
                }
                // Exactly one of archive or restore is offered, chosen by `client.isActive`. Each
                // has its own test tag.
                if (client.isActive) {
                    IconButton(
                        onClick = onArchiveClient,
                        modifier = Modifier.testTag("directory_client_archive_${client.id}"),
                    ) {
                        Icon(Icons.Default.Archive, contentDescription = "В архив")
                    }
                } else {
                    IconButton(
                        onClick = onRestoreClient,
                        modifier = Modifier.testTag("directory_client_restore_${client.id}"),
                    ) {
                        Icon(Icons.Default.Unarchive, contentDescription = "Восстановить")
                    }
                }
            }
            // When collapsed, the car section animates out and its contents leave composition.
            AnimatedVisibility(visible = isExpanded) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(start = 24.dp, top = 8.dp, end = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    // An empty car list shows a placeholder line instead of rows. The add-car
                    // button below is shown either way.
                    if (row.cars.isEmpty()) {
                        Text(
                            text = "Нет привязанных авто",
                            style = MaterialTheme.typography.bodySmall,
                            color = MaterialTheme.colorScheme.onSurfaceVariant,
                        )
                    } else {
                        // The cars are composed eagerly inside a plain `Column`, not lazily, so
                        // every car row is built whenever the card is expanded.
                        row.cars.forEach { car ->
                            CarRow(
                                car = car,
                                onEdit = { onEditCar(car) },
                                onArchive = { onArchiveCar(car) },
                                onRestore = { onRestoreCar(car) },
                                onOpen = { onOpenCar(car) },
                            )
                        }
                    }
                    // Adding a car is reachable only from the expanded section. The callback just
                    // opens the new-car dialog for this client.
                    TextButton(
                        onClick = onAddCar,
                        modifier = Modifier.testTag("directory_client_add_car_${client.id}"),
                    ) {
                        Icon(Icons.Default.Add, contentDescription = null)
                        Spacer(Modifier.size(4.dp))
                        Text("Добавить авто")
                    }
                }
            }
        }
    }
}

/**
 * One car inside an expanded client card. It uses an outlined card with a 3 dp accent: primary for
 * active cars, the error colour for archived ones.
 */
@Composable
internal fun CarRow(
    car: CarDto,
    onEdit: () -> Unit,
    onArchive: () -> Unit,
    onRestore: () -> Unit,
    onOpen: () -> Unit = {},
) {
    AppCard(
        variant = AppCardVariant.Outlined,
        modifier = Modifier.testTag("directory_car_row_${car.id}"),
        stripeColor = if (car.isActive) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.error
        },
        stripeWidth = 3.dp,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Only the text column opens the car. The edit and archive buttons beside it take
            // their own clicks, so tapping them does not navigate. `onClickLabel` gives
            // accessibility services a description of the open action.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clickable(
                        onClickLabel = "Открыть карточку автомобиля",
                        onClick = onOpen,
                    ),
            ) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "🚗 ${car.carNumber}",
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Medium,
                        color = MaterialTheme.colorScheme.onSurface,
                    )
                    // As with clients, the archive badge follows the car number only when the car
                    // is inactive.
                    if (!car.isActive) {
                        Spacer(Modifier.size(6.dp))
                        Text(
                            text = "АРХИВ",
                            style = MaterialTheme.typography.labelSmall,
                            color = MaterialTheme.colorScheme.error,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }
                Text(
                    text = car.carModel,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The VIN line is shown only when `vin` is non-null.
                car.vin?.let {
                    Text(
                        text = "VIN: $it",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            IconButton(
                onClick = onEdit,
                modifier = Modifier.testTag("directory_car_edit_${car.id}"),
            ) {
                Icon(Icons.Default.Edit, contentDescription = "Изменить авто")
            }
            // Archive or restore is chosen by `car.isActive`, mirroring the client action row.
            // Both call straight through to the view model via the card's callbacks.
            if (car.isActive) {
                IconButton(
                    onClick = onArchive,
                    modifier = Modifier.testTag("directory_car_archive_${car.id}"),
                ) {
                    Icon(Icons.Default.Archive, contentDescription = "В архив")
                }
            } else {
                IconButton(
                    onClick = onRestore,
                    modifier = Modifier.testTag("directory_car_restore_${car.id}"),
                ) {
                    Icon(Icons.Default.Unarchive, contentDescription = "Восстановить")
                }
            }
        }
    }
}
