/*
 * Lays out one car's details inside a card: its number as a title, then model, VIN and status as
 * labeled rows, then an edit and an archive button. Both buttons read state.value.isSaving on each
 * recomposition, so they turn off while it is true and come back when it is false or null. The
 * edit button sets the shared editing flag, while the archive button hands off to
 * CarCardArchiveAction, which either asks for confirmation or restores through the view model.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.ui.components.LabeledValue

internal class CarCardDetailsContent(
    private val car: CarDto,
    private val editing: androidx.compose.runtime.MutableState<Boolean>,
    private val state: androidx.compose.runtime.State<CarCardUiState>,
    private val viewModel: CarCardViewModel,
    private val confirmArchive: androidx.compose.runtime.MutableState<Boolean>
) {
    @Composable
    operator fun invoke() {
        // The test tags on the number and both buttons let UI tests find these nodes.
        androidx.compose.material3.Text(
            text = car.carNumber,
                                color = MaterialTheme.colorScheme.onSurface,
                                fontWeight = androidx.compose.ui.text.font.FontWeight.SemiBold,
                                style = MaterialTheme.typography.titleLarge,
                                modifier = Modifier.testTag("car_card_number")
        )
        LabeledValue(label = "Марка и модель", value = car.carModel)
        // A null, empty or whitespace-only VIN falls back to the placeholder, so "   " shows "не
        // указан".
        LabeledValue(label = "VIN", value = car.vin?.takeIf { it.isNotBlank() } ?: "не указан")
        LabeledValue(label = "Статус", value = if (car.isActive) "Активен" else "В архиве")
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
                            verticalAlignment = Alignment.Top,
            modifier = Modifier.padding(top = 8.dp)

        ) {
            // Disabled only when isSaving is exactly true; false or null keep the button
            // clickable.
            OutlinedButton(
                // Keep the same click handler while the editing state holder stays the same
                onClick = remember(editing) { CarCardEditAction(editing) },
                enabled = state.value.isSaving != true,
                                    modifier = Modifier.testTag("car_card_edit"),
                content = { Text(text = "Редактировать") }
            )
            // Unlike the remembered edit handler, this one is built anew on each recomposition, so
            // it always holds the current car and view model.
            OutlinedButton(
                onClick = CarCardArchiveAction(car, viewModel, confirmArchive),
                enabled = state.value.isSaving != true,
                                    modifier = Modifier.testTag("car_card_archive"),
                content = { CarCardArchiveLabel(car).invoke(this) }
            )
        }
    }
}
