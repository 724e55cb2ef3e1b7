/*
 * Maps a car to a lazy list key by prefixing its id with car_.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto

internal object CarKey : (CarDto) -> Any {
    override fun invoke(car: CarDto): Any = "car_${car.id}"
}
