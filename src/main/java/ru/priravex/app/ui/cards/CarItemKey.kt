/*
 * Turns a per-car key function into one that takes an index into items, which must be in range.
 */
package ru.priravex.app.ui.cards

import ru.priravex.app.data.model.CarDto

internal class CarItemKey(
    private val key: (CarDto) -> Any,
    private val items: List<CarDto>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
