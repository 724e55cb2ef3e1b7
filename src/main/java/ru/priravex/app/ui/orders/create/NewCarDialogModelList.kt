/*
 * Renders a lazy list of the models that match the current filter. Tapping a row makes that model
 * the selection and copies its name into the query state, so the caller's search text matches what
 * was picked. Both states are owned by the caller, which also supplies the already filtered list.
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
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.priravex.app.data.model.CarModelDto

@Composable
internal fun ColumnScope.NewCarDialogModelList(
    filteredModels: List<CarModelDto>,
    selectedModel: MutableState<CarModelDto?>,
    modelQuery: MutableState<String>,
) {
    LazyColumn {
        // Only the first 10 filtered models are shown. Items are keyed by model id, so a list with
        // duplicate ids would make the LazyColumn fail.
        items(filteredModels.take(10), key = { it.id }) { model ->
            Text(
                text = model.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable {
                        selectedModel.value = model
                        modelQuery.value = model.name
                    }
                    .padding(12.dp),
                color = MaterialTheme.colorScheme.onSurface
            )
        }
    }
}
