/*
 * The create-order form, put together from the pieces beside it and CreateOrderViewModel: the
 * client (search results as ClientRow items, or a new client through NewClientDialog), then that
 * client's car (a list, or a new car with catalogue brand and model through NewCarDialog), the
 * client's complaint, post and master, work cost and master percent, and the submit button. The
 * view model validates and creates the order (offline it is queued and comes back as a local
 * order); once createdOrderId is set, onCreated gets the new id.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.SectionHeader

/** Новый заказ-наряд. */
@Composable
fun OrderCreateScreen(
    onBack: () -> Unit,
    onCreated: (orderId: String) -> Unit,
    viewModel: CreateOrderViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle stops collecting while the screen is below STARTED. The last
    // value is kept and shown when the screen resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Dialog flags use plain remember, so an open dialog closes after a configuration change. The
    // form itself stays in the view model.
    val showNewClientDialog = remember { mutableStateOf(false) }
    val showNewCarDialog = remember { mutableStateOf(false) }

    // Keyed on the id, so this runs only when it changes. For example, going from null to "17"
    // calls onCreated("17") once. Going back to null calls nothing, and recompositions with the
    // same id do not repeat the call.
    LaunchedEffect(state.createdOrderId) { state.createdOrderId?.let(onCreated) }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Новый заказ", modifier = Modifier.testTag(CreateOrderTags.TITLE)) },
                navigationIcon = { BackNavigationButton(onBack)() },
            )
        },
    ) { padding ->
        LazyColumn(
            modifier = Modifier.padding(padding).fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The client section switches between the search view and the chosen-client view,
            // depending on selectedClient.
            item { SectionHeader("Клиент") }
            // Copied to a local val so the else branch can use it as non-null.
            val client = state.selectedClient
            if (client == null) {
                item {
                    OutlinedTextField(
                        value = state.clientSearchQuery,
                        onValueChange = viewModel::onClientSearchChange,
                        placeholder = { Text("ФИО или телефон") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.CLIENT_SEARCH),
                    )
                }
                // Results are read once per composition for the branches below.
                val results = state.clientSearchResults
                when {
                    // The spinner shows only while a search runs with nothing to show yet. Earlier
                    // results stay visible while a new search is running.
                    state.isSearching && results.isEmpty() -> item {
                        CircularProgressIndicator(Modifier.testTag(CreateOrderTags.CLIENTS_LOADING))
                    }
                    // This hint appears whenever results are empty and no search is running,
                    // including before anything has been typed.
                    results.isEmpty() -> item { HintText("Клиенты не найдены", CreateOrderTags.CLIENTS_EMPTY) }
                    else -> items(
                        count = results.size,
                        key = ClientItemKey(ClientDto::id, results),
                        contentType = ClientItemContentType(NullContentType, results),
                    ) { index -> ClientItemContent(results, viewModel)(this, index) }
                }
                // The new-client button stays under the results in every case: loading, empty or
                // filled.
                item {
                    OutlinedButton(
                        onClick = OpenNewClientDialog(showNewClientDialog),
                        modifier = Modifier.testTag(CreateOrderTags.CREATE_CLIENT_BUTTON),
                    ) { Text("+ Новый клиент") }
                }
            } else {
                // clearClient is passed as the "Изменить" action, leading back to the search view.
                item { SelectedClient(client, viewModel::clearClient) }
                item { SectionHeader("Автомобиль") }
                when {
                    // Loading takes priority over the empty hint, so "no cars" is not shown while
                    // cars are still loading.
                    state.isLoadingCars -> item { CircularProgressIndicator(Modifier.testTag(CreateOrderTags.CARS_LOADING)) }
                    // Shown when the load has finished with no cars. The add-car button below
                    // stays available.
                    state.availableCars.isEmpty() -> item { HintText("У клиента нет автомобилей", CreateOrderTags.CARS_EMPTY) }
                    else -> items(state.availableCars, key = { it.id }) { car ->
                        CarRow(car, selected = car.id == state.selectedCar?.id) { viewModel.selectCar(car) }
                    }
                }
                // Opens NewCarDialog. The dialog's result goes to viewModel.createCar.
                item {
                    OutlinedButton(
                        onClick = OpenNewCarDialog(showNewCarDialog),
                        modifier = Modifier.testTag(CreateOrderTags.ADD_CAR_BUTTON),
                    ) { Text("+ Новый автомобиль") }
                }
            }
            // The order fields are shown whether or not a client has been chosen.
            item { OrderFields(state, viewModel) }
            // The banner is shown only while error is set. Tapping OK calls clearError.
            state.error?.let { error ->
                item { InfoBanner(text = error, isError = true, action = "OK", onAction = viewModel::clearError) }
            }
            // Disabled while isSubmitting, so a second tap cannot submit again mid-request. The
            // button itself does not check for a client or car; that is left to submit.
            item {
                AppButton(
                    text = "СОЗДАТЬ ЗАКАЗ",
                    onClick = viewModel::submit,
                    enabled = !state.isSubmitting,
                    loading = state.isSubmitting,
                    fullWidth = true,
                    modifier = Modifier.testTag(CreateOrderTags.SUBMIT),
                )
            }
        }
    }

    // On confirm, the dialog closes before createClient is called. The result comes back through
    // state, like every other change.
    if (showNewClientDialog.value) {
        NewClientDialog(
            onDismiss = { showNewClientDialog.value = false },
            onConfirm = { name, phone ->
                showNewClientDialog.value = false
                viewModel.createClient(name, phone)
            },
        )
    }
    // Brands and models are read from state on each recomposition, so catalogue entries created
    // through the dialog appear in its lists.
    if (showNewCarDialog.value) {
        NewCarDialog(
            brands = state.brands,
            models = state.models,
            onLoadModels = viewModel::loadModels,
            onCreateBrand = viewModel::createBrand,
            onCreateModel = viewModel::createModel,
            onDismiss = { showNewCarDialog.value = false },
            onConfirm = { number, model, vin, brandId, modelId ->
                showNewCarDialog.value = false
                viewModel.createCar(number, model, vin, brandId, modelId)
            },
        )
    }
}

/** The chosen client with the button that goes back to the search. */
@Composable
private fun SelectedClient(client: ClientDto, onChange: () -> Unit) {
    // weight(1f) lets the name column take the remaining width, keeping the button at the end of
    // the row.
    Row(modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.SELECTED_CLIENT)) {
        Column(modifier = Modifier.weight(1f)) {
            Text(client.fullName, fontWeight = FontWeight.SemiBold, color = MaterialTheme.colorScheme.onSurface)
            // The phone is shown even when it is blank, unlike ClientRow, which hides a blank
            // phone.
            Text(client.phone, style = MaterialTheme.typography.bodySmall, color = MaterialTheme.colorScheme.onSurfaceVariant)
        }
        TextButton(onClick = onChange, modifier = Modifier.testTag(CreateOrderTags.CHANGE_CLIENT)) { Text("Изменить") }
    }
}

/**
 * A selected car is marked three ways: a "✓ " prefix, the primary color and semi-bold text. For
 * example, it shows as "✓ A123BC • Vesta".
 */
@Composable
private fun CarRow(car: CarDto, selected: Boolean, onClick: () -> Unit) {
    Text(
        text = (if (selected) "✓ " else "") + "${car.carNumber} • ${car.carModel}",
        color = if (selected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(vertical = 10.dp)
            .testTag(CreateOrderTags.CAR_ROW_PREFIX + car.id),
    )
}

@Composable
private fun HintText(text: String, tag: String) {
    // Muted one-line hint. The tag lets tests tell the empty client case from the empty car case.
    Text(text, color = MaterialTheme.colorScheme.onSurfaceVariant, modifier = Modifier.testTag(tag))
}

/** Complaint, post, master, work cost and master percent. */
@Composable
private fun OrderFields(state: CreateOrderUiState, viewModel: CreateOrderViewModel) {
    // Every value here is read from state and every edit goes to the view model. Nothing is kept
    // locally.
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        SectionHeader("Что беспокоит клиента")
        OutlinedTextField(
            value = state.clientNotes,
            onValueChange = viewModel::onClientNotesChange,
            minLines = 3,
            modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NOTES_FIELD),
        )
        // Shows the current length against 2000; for example, 15 characters shows "15 / 2000". How
        // long the text may actually get is up to onClientNotesChange.
        Text(
            "${state.clientNotes.length} / 2000",
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.testTag(CreateOrderTags.NOTES_COUNTER),
        )
        // A null choice from either picker goes straight to selectPost or selectMaster.
        PostPicker(state.availablePosts, state.selectedPost, viewModel::selectPost)
        MasterPicker(state.masters, state.selectedMaster, viewModel::selectMaster)
        // Both fields share the row equally through weight(1f). Their values stay strings, and
        // parsing is left to the view model.
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            OutlinedTextField(
                value = state.workCost,
                onValueChange = viewModel::onWorkCostChange,
                label = { Text("Стоимость работ, ₽") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f).testTag(CreateOrderTags.WORK_COST_FIELD),
            )
            OutlinedTextField(
                value = state.masterPercent,
                onValueChange = viewModel::onMasterPercentChange,
                label = { Text("Мастеру, %") },
                singleLine = true,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
                modifier = Modifier.weight(1f).testTag(CreateOrderTags.MASTER_PERCENT_FIELD),
            )
        }
    }
}
