/*
 * Turns a per-car content type function into one that takes an index into items.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto

private class CarItemContentType(
    private val contentType: (CarDto) -> Any?,
    private val items: List<CarDto>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
