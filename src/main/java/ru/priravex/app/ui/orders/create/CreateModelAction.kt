/*
 * Submits a trimmed model name under the currently selected brand's id. When the creation callback
 * returns the new model, the code selects it and copies its name into the model query.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarModelDto

internal class CreateModelAction(
    private val onCreateModel: (Int, String, (CarModelDto) -> Unit) -> Unit,
    private val modelName: MutableState<String>,
    private val selectedBrand: MutableState<CarBrandDto?>,
    private val selectedModel: MutableState<CarModelDto?>,
    private val modelQuery: MutableState<String>,
    private val showAddModelDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // Both a non-blank name and a selected brand are required; otherwise nothing happens and
        // the dialog stays open. This check also keeps the `!!` below from throwing.
        if (modelName.value.isNotBlank() && selectedBrand.value != null) {
            onCreateModel(selectedBrand.value!!.id, modelName.value.trim()) { newModel ->
                selectedModel.value = newModel
                modelQuery.value = newModel.name
            }
            showAddModelDialog.value = false
        }
    }
}
