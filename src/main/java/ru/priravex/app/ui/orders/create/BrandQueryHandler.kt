/*
 * Handles each edit of the brand search text by saving it as the query and clearing the chosen
 * brand.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.runtime.MutableState

import ru.priravex.app.data.model.CarBrandDto

internal class BrandQueryHandler(
    private val brandQuery: MutableState<String>,
    private val selectedBrand: MutableState<CarBrandDto?>
) : (String) -> Unit {
    override fun invoke(it: String) {
        brandQuery.value = it
        selectedBrand.value = null
    }
}
