/*
 * Turns a per-model key function into an index-based one by applying key to items[index]. An index
 * outside items throws.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.CarModelDto

private class NewCarDialogModelKey(
    private val key: (CarModelDto) -> Any,
    private val items: List<CarModelDto>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        return key(items[index])
    }
}
