/*
 * Records which client a new car should be created for by storing this row's client in the shared
 * state, overwriting any earlier choice.
 */
package ru.priravex.app.ui.directory

import androidx.compose.runtime.MutableState
import ru.priravex.app.data.model.ClientDto

private class DirectoryCreateCarForClientAction(
    private val item: ClientWithCars,
    private val createCarForClient: MutableState<ClientDto?>,
) : () -> Unit {
    override fun invoke() {
        createCarForClient.value = item.client
    }
}
