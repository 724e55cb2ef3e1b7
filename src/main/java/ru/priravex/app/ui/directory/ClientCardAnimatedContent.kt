/*
 * Renders the expandable body of a client card as one full-width column: a car section that
 * depends on the ClientWithCars item, followed by an add-car row. The car section picks exactly
 * one of three branches: a small spinner while cars load, a "no cars" hint when the list is empty,
 * or one CarRow per car. Each per-car callback is bound to its own car, so CarRow only calls
 * parameterless lambdas, while the add-car row calls onAddCar directly.
 */
package ru.priravex.app.ui.directory

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.priravex.app.data.model.CarDto
import ru.priravex.app.data.model.ClientDto

/**
 * Раскрываемая часть карточки клиента: список авто и кнопка добавления авто.
 */
private class ClientCardAnimatedContent(
    private val item: ClientWithCars,
    private val onAddCar: () -> Unit,
    private val client: ClientDto,
    private val onEditCar: (CarDto) -> Unit,
    private val onArchiveCar: (CarDto) -> Unit,
    private val onRestoreCar: (CarDto) -> Unit,
) {
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Loading is tested first, so an empty list during loading shows the spinner rather
            // than the empty hint; for example, isLoadingCars true with zero cars shows only the
            // spinner.
            if (item.isLoadingCars) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(24.dp)
                        .align(Alignment.CenterHorizontally),
                    color = MaterialTheme.colorScheme.primary,
                    strokeWidth = 2.dp,
                )
            } else if (item.cars.isEmpty()) {
                Text(
                    text = "Нет авто",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            } else {
                // Each lambda captures the car from its own iteration, so pressing edit on the
                // second row passes that second CarDto to onEditCar.
                item.cars.forEach { car ->
                    CarRow(
                        car = car,
                        onEdit = { onEditCar(car) },
                        onArchive = { onArchiveCar(car) },
                        onRestore = { onRestoreCar(car) },
                    )
                }
            }
            // This row sits outside the if/else, so it appears in every state, including while
            // cars load. Its tag ends with the client id, so tests can target one card's row among
            // many.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onAddCar)
                    .padding(horizontal = 0.dp, vertical = 8.dp)
                    .testTag("directory_client_add_car_" + client.id),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // There is no content description here because the text label next to it gives the
                // row its meaning for accessibility.
                Icon(
                    imageVector = Icons.Default.Add,
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.primary,
                )
                Spacer(Modifier.size(4.dp))
                Text(
                    text = "Добавить авто",
                    color = MaterialTheme.colorScheme.primary,
                )
            }
        }
    }
}
