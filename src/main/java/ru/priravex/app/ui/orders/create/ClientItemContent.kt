/*
 * Draws the client at a given index of a fixed list as a ClientRow. The row's action selects that
 * client in the view model, and the index must be within the list.
 */
package ru.priravex.app.ui.orders.create

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import ru.priravex.app.data.model.ClientDto

class ClientItemContent(
    private val items: List<ClientDto>,
    private val viewModel: CreateOrderViewModel
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, i: Int) {
        val c = items[i]
        ClientRow(c, SelectClientAction(viewModel, c))
    }
}
