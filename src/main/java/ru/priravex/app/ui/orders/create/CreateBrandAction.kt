/*
 * Submits a trimmed brand name through the injected creation callback. When that callback reports
 * the created brand, the code selects it, shows its name in the brand query and requests models
 * for its id.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.CarBrandDto

internal class CreateBrandAction(
    private val onCreateBrand: (String, (CarBrandDto) -> Unit) -> Unit,
    private val brandName: MutableState<String>,
    private val onLoadModels: (Int) -> Unit,
    private val selectedBrand: MutableState<CarBrandDto?>,
    private val brandQuery: MutableState<String>,
    private val showAddBrandDialog: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // A blank or whitespace-only name does nothing and leaves the dialog open.
        if (brandName.value.isNotBlank()) {
            onCreateBrand(brandName.value.trim()) { newBrand ->
                selectedBrand.value = newBrand
                brandQuery.value = newBrand.name
                onLoadModels(newBrand.id)
            }
            // The dialog closes as soon as the request is handed off.
            showAddBrandDialog.value = false
        }
    }
}
