/*
 * Turns a list index into a key by applying the key function to that item.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.ClientDto

class ClientItemKey(
    private val key: (ClientDto) -> Any,
    private val items: List<ClientDto>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
