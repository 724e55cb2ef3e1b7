/*
 * Maps a client to its id, returned as a nullable Any.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.ClientDto

internal object ClientIdSelector : (ClientDto) -> Any? {
    override fun invoke(client: ClientDto): Any? = client.id
}
