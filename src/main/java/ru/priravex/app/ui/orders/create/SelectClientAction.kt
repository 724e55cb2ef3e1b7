/*
 * Binds one client to the view model, so invoking it calls selectClient with that client.
 */
package ru.priravex.app.ui.orders.create

import ru.priravex.app.data.model.ClientDto

internal class SelectClientAction(
    private val viewModel: CreateOrderViewModel,
    private val client: ClientDto
) : () -> Unit {
    override fun invoke() {
        viewModel.selectClient(client)
    }
}
