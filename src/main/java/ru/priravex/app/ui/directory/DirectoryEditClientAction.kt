/*
 * Puts this row's client into the shared nullable edit state, replacing any client that was stored
 * there before.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.MutableState
import ru.priravex.app.data.model.ClientDto

private class DirectoryEditClientAction(
    private val item: ClientWithCars,
    private val editClient: MutableState<ClientDto?>,
) : () -> Unit {
    override fun invoke() {
        editClient.value = item.client
    }
}
