/*
 * Draws the car at a list index as a summary card, and a click passes that car's id to onOpenCar.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.CarDto

internal class CarItem(
    private val items: List<CarDto>,
    private val onOpenCar: (String) -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val car = items[index]
        // The click lambda captures this car, so each card reports its own id.
        CarSummaryCard(car = car, onClick = { onOpenCar(car.id) })
    }
}
