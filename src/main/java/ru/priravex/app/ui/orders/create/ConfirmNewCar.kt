/*
 * Reads the new-car form state and passes onConfirm the trimmed number, a display name, an
 * optional VIN, the brand id and the model id.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarModelDto

internal class ConfirmNewCar(
    private val onConfirm: (String, String, String?, Int, Int) -> Unit,
    private val selectedBrand: MutableState<CarBrandDto?>,
    private val selectedModel: MutableState<CarModelDto?>,
    private val year: MutableState<String>,
    private val number: MutableState<String>,
    private val vin: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        // Display name is built from brand, model and year
        val displayName = "${selectedBrand.value?.name} ${selectedModel.value?.name} ${year.value}".trim()
        onConfirm(
            number.value.trim(),
            displayName,
            vin.value.trim().ifBlank { null },
            selectedBrand.value!!.id,
            selectedModel.value!!.id
        )
    }
}
