/*
 * Wraps a ClientCardViewModel as a no-argument function that calls its load method.
 */
package ru.priravex.app.ui.cards

private class ClientCardLoadRef(private val viewModel: ClientCardViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
