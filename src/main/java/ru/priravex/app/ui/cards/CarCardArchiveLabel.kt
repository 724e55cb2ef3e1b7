/*
 * Picks the archive button's text from the car's active flag: "В архив" for active cars,
 * "Восстановить" for archived ones.
 */
package ru.priravex.app.ui.cards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import ru.priravex.app.data.model.CarDto

internal class CarCardArchiveLabel(private val car: CarDto) {
    @Composable
    operator fun invoke(scope: RowScope) {
        androidx.compose.material3.Text(text = if (car.isActive) "В архив" else "Восстановить")
    }
}
