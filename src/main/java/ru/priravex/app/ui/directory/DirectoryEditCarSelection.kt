/*
 * Selection callback for a car row that stores the tapped car together with its owning client's id
 * in shared edit state, replacing any earlier selection.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.MutableState
import ru.priravex.app.data.model.CarDto

private class DirectoryEditCarSelection(
    private val item: ClientWithCars,
    private val editCar: MutableState<Pair<CarDto, String>?>,
) : (CarDto) -> Unit {
    override fun invoke(
        car: CarDto,
    ) {
        editCar.value = car to item.client.id
    }
}
