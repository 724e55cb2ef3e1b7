/*
 * A function object that triggers ClientCardViewModel.load each time it is invoked.
 */
package ru.priravex.app.ui.cards

private class ClientCardLoadRef3(private val viewModel: ClientCardViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
