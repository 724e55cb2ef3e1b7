/*
 * Adapts a per-model content-type lambda to the index-based form a lazy list asks for. It looks up
 * items[index] and passes that model to the lambda.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.CarModelDto

private class NewCarDialogModelContentType(
    private val contentType: (CarModelDto) -> Any?,
    private val items: List<CarModelDto>,
) : (Int) -> Any? {
    override fun invoke(
        index: Int,
    ): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        return this@NewCarDialogModelContentType.contentType(items[index])
    }
}
