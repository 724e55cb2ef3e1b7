/*
 * Wraps a no-argument callback that calls the view model's load.
 */
package ru.priravex.app.ui.journal

internal class JournalLoadMenuRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.load()
    }
}
