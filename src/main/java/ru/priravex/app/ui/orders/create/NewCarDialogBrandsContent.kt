/*
 * Lists the brand suggestions of the new-car dialog and, when one is tapped, records that brand
 * and resets the model choice. The class keeps no state of its own. Its four properties delegate
 * to MutableState objects that the caller passes in, so every write here reaches whoever reads
 * those states. Choosing a brand copies its name into the brand query and clears the selected
 * model and the model query. It then passes the brand's id to onLoadModels.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.CarBrandDto
import ru.priravex.app.data.model.CarModelDto

internal class NewCarDialogBrandsContent(
    private val filteredBrands: List<CarBrandDto>,
    private val onLoadModels: (Int) -> Unit,
    selectedBrandState: MutableState<CarBrandDto?>,
    brandQueryState: MutableState<String>,
    selectedModelState: MutableState<CarModelDto?>,
    modelQueryState: MutableState<String>,
) {
    /**
     * Reads and writes go straight through to the caller's selectedBrandState.
     */
    private var selectedBrand by selectedBrandState
    private var brandQuery by brandQueryState
    private var selectedModel by selectedModelState
    private var modelQuery by modelQueryState

    // Invoked directly as NewCarDialogBrandsContent(...)(this) from the dialog's ColumnScope: the
    // Compose compiler gives a class implementing a composable function type no working Function
    // bridge.
    @Composable
    operator fun invoke(
        card: ColumnScope,
    ) {
        // Rows are keyed by brand id, so each row keeps its identity as the filter changes. Ids
        // must be unique among the first ten, because LazyColumn rejects duplicate keys.
        LazyColumn {
            // Only the first ten matching brands are listed
            items(filteredBrands.take(10), key = { it.id }) { brand ->
                Text(
                    brand.name,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable {
                            selectedBrand = brand
                            brandQuery = brand.name
                            // Clearing the model keeps a model picked under the previous brand
                            // from staying selected.
                            selectedModel = null
                            modelQuery = ""
                            // This is called last, after all four states already hold the new
                            // brand.
                            onLoadModels(brand.id)
                        }
                        .padding(12.dp),
                    color = MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}
