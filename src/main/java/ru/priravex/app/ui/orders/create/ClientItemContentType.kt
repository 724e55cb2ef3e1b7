/*
 * Finds the item at an index and applies the given content-type function to it.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.ClientDto

class ClientItemContentType(
    private val contentType: (ClientDto) -> Any?,
    private val items: List<ClientDto>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
