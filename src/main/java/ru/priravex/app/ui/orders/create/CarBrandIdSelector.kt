/*
 * Maps a car brand to its id, returned as a nullable Any.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.CarBrandDto

internal object CarBrandIdSelector : (CarBrandDto) -> Any? {
    override fun invoke(brand: CarBrandDto): Any? = brand.id
}
