/*
 * Turns a car tap into a call to the open-car callback, passing only the car's id.
 */
package ru.priravex.app.ui.directory

import ru.priravex.app.data.model.CarDto

private class DirectoryOpenCarSelector(
    private val onOpenCar: (String) -> Unit,
) : (CarDto) -> Unit {
    override fun invoke(
        car: CarDto,
    ) = onOpenCar(car.id)
}
