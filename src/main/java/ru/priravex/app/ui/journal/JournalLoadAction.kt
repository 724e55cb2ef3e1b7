/*
 * Wraps the view model's load call as a no-argument callback.
 */
package ru.priravex.app.ui.journal

private class JournalLoadAction(private val viewModel: JournalViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
