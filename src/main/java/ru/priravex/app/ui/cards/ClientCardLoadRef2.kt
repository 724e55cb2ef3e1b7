/*
 * Adapts the view model's load call to a plain no-argument function.
 */
package ru.priravex.app.ui.cards

private class ClientCardLoadRef2(private val viewModel: ClientCardViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
