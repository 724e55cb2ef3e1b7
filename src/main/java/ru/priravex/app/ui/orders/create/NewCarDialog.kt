/*
 * Dialog for a new car of the selected client: brand and model picked from the catalogue by search
 * (or created on the spot through the add-brand and add-model dialogs), year, plate number and an
 * optional VIN. ConfirmNewCar hands the plate, "Brand Model Year", the VIN and both catalogue ids
 * to onConfirm, which is enabled once brand, model and plate are set.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarModelDto

/** Новый автомобиль клиента: марка, модель, год, госномер, VIN. */
@Composable
internal fun NewCarDialog(
    brands: List<CarBrandDto>,
    models: List<CarModelDto>,
    onLoadModels: (Int) -> Unit,
    onCreateBrand: (String, (CarBrandDto) -> Unit) -> Unit,
    onCreateModel: (Int, String, (CarModelDto) -> Unit) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: (carNumber: String, carModel: String, vin: String?, brandId: Int, modelId: Int) -> Unit,
) {
    // Text of the brand field. While no brand is chosen, it also filters the brand list below.
    val brandQuery = remember { mutableStateOf("") }
    // The chosen catalogue brand. While it is null the brand list is shown. The model field
    // appears only once this is set.
    val selectedBrand = remember { mutableStateOf<CarBrandDto?>(null) }
    // Text of the model field. It filters the models list while no model is chosen.
    val modelQuery = remember { mutableStateOf("") }
    // The chosen catalogue model. Once it is set, the model list and the "+ Новая модель" button
    // disappear.
    val selectedModel = remember { mutableStateOf<CarModelDto?>(null) }
    // Year is kept as free text. ConfirmNewCar reads it together with the other states.
    val year = remember { mutableStateOf("") }
    val number = remember { mutableStateOf("") }
    val vin = remember { mutableStateOf("") }
    // Shows the nested add-brand dialog. It is composed after the AlertDialog, so it appears on
    // top of it.
    val showAddBrandDialog = remember { mutableStateOf(false) }
    val showAddModelDialog = remember { mutableStateOf(false) }
    // Recomputed on every recomposition. Brand and model must both be chosen from the catalogue
    // and the plate must not be blank; year and VIN are not checked. For example, with brand and
    // model chosen and a plate of "  ", the confirm button stays disabled.
    val isValid = selectedBrand.value != null && selectedModel.value != null && number.value.isNotBlank()

    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(CreateOrderTags.NEW_CAR_DIALOG),
        title = { Text("Новый автомобиль") },
        text = {
            Column(
                modifier = Modifier.heightIn(max = 520.dp).verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The change handler receives selectedBrand as well as the query, so typing can
                // affect the chosen brand and not only the filter.
                OutlinedTextField(
                    value = brandQuery.value,
                    onValueChange = BrandQueryHandler(brandQuery, selectedBrand),
                    label = { Text("Марка") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CAR_BRAND),
                )
                // With no brand chosen, the filtered brand list and the add-brand button are
                // shown. Once a brand is chosen, both are replaced by the model field.
                if (selectedBrand.value == null) {
                    // Case-insensitive substring match on the trimmed query. An empty or all-space
                    // query matches every brand; for example, "  bm" trims to "bm" and matches
                    // "BMW".
                    val filtered = brands.filter { it.name.contains(brandQuery.value.trim(), ignoreCase = true) }
                    // The brand list is capped at 200 dp inside the scrolling column, which itself
                    // is capped at 520 dp.
                    Column(Modifier.heightIn(max = 200.dp)) {
                        // The builder receives onLoadModels and both model states along with the
                        // brand states. It is invoked right away with this Column as its receiver.
                        NewCarDialogBrandsContent(filtered, onLoadModels, selectedBrand, brandQuery, selectedModel, modelQuery)(this)
                    }
                    TextButton(onClick = NewCarDialogShowAddBrandAction(showAddBrandDialog)) { Text("+ Новая марка") }
                } else {
                    // The model field is shown only after a brand has been chosen.
                    OutlinedTextField(
                        value = modelQuery.value,
                        onValueChange = NewCarDialogModelQueryChange(modelQuery, selectedModel),
                        label = { Text("Модель") },
                        singleLine = true,
                        modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CAR_MODEL),
                    )
                    // The model list stays visible until a model is picked. Its contents are
                    // whatever the caller passes in as models.
                    if (selectedModel.value == null) {
                        // Same matching rule as for brands: case-insensitive, trimmed, and an
                        // empty query matches all models.
                        val filtered = models.filter { it.name.contains(modelQuery.value.trim(), ignoreCase = true) }
                        Column(Modifier.heightIn(max = 200.dp)) { NewCarDialogModelList(filtered, selectedModel, modelQuery) }
                        // Opens the nested add-model dialog by setting showAddModelDialog.
                        TextButton(onClick = OpenAddModelDialogAction(showAddModelDialog)) { Text("+ Новая модель") }
                    }
                }
                // The Number keyboard type is only a keyboard hint. Which characters actually
                // reach year is decided by YearChangeAction.
                OutlinedTextField(
                    value = year.value,
                    onValueChange = YearChangeAction(year),
                    label = { Text("Год") },
                    singleLine = true,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                    modifier = Modifier.fillMaxWidth(),
                )
                // What the plate field keeps is decided by NumberLimiter. isValid only checks that
                // the plate is not blank.
                OutlinedTextField(
                    value = number.value,
                    onValueChange = NumberLimiter(number),
                    label = { Text("Госномер") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CAR_NUMBER),
                )
                // The VIN is optional. onConfirm takes it as a nullable String.
                OutlinedTextField(
                    value = vin.value,
                    onValueChange = VinChangeAction(vin),
                    label = { Text("VIN (необязательно)") },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_CAR_VIN),
                )
            }
        },
        confirmButton = {
            TextButton(
                onClick = ConfirmNewCar(onConfirm, selectedBrand, selectedModel, year, number, vin),
                enabled = isValid,
                modifier = Modifier.testTag(CreateOrderTags.NEW_CAR_CONFIRM),
            ) { Text("ДОБАВИТЬ") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(CreateOrderTags.NEW_CAR_CANCEL)) { Text("ОТМЕНА") }
        },
    )

    // brandName is remembered inside this if block. It leaves composition when the flag turns
    // false, so the field starts empty every time the dialog opens.
    if (showAddBrandDialog.value) {
        val brandName = remember { mutableStateOf("") }
        // CreateBrandAction receives onCreateBrand together with onLoadModels, selectedBrand,
        // brandQuery and the dialog flag.
        NameDialog(
            title = "Новая марка",
            name = brandName,
            onNameChange = BrandNameChangeAction(brandName),
            onDismiss = CloseAddBrandDialogAction(showAddBrandDialog),
            onConfirm = CreateBrandAction(onCreateBrand, brandName, onLoadModels, selectedBrand, brandQuery, showAddBrandDialog),
        )
    }
    // modelName likewise starts empty on each opening, because its remember lives inside the if
    // block.
    if (showAddModelDialog.value) {
        val modelName = remember { mutableStateOf("") }
        // CreateModelAction receives selectedBrand, since onCreateModel takes the brand id as its
        // first argument.
        NameDialog(
            title = "Новая модель",
            name = modelName,
            onNameChange = ModelNameUpdater(modelName),
            onDismiss = HideAddModelDialog(showAddModelDialog),
            onConfirm = CreateModelAction(onCreateModel, modelName, selectedBrand, selectedModel, modelQuery, showAddModelDialog),
        )
    }
}

/** One-field dialog for a new catalogue brand or model. */
@Composable
private fun NameDialog(
    title: String,
    name: MutableState<String>,
    onNameChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
) {
    // The text lives in the caller's MutableState, and edits go through onNameChange. The confirm
    // button stays disabled while the name is blank or only spaces.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title) },
        text = {
            OutlinedTextField(
                value = name.value,
                onValueChange = onNameChange,
                singleLine = true,
                modifier = Modifier.fillMaxWidth().testTag(CreateOrderTags.NEW_NAME),
            )
        },
        confirmButton = {
            TextButton(onClick = onConfirm, enabled = name.value.isNotBlank(), modifier = Modifier.testTag(CreateOrderTags.NEW_NAME_CONFIRM)) {
                // Confirm label. The caller's onConfirm does the creating.
                Text("СОЗДАТЬ")
            }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("ОТМЕНА") } },
    )
}
