/*
 * A no-argument callback object that forwards each invocation to the view model's load.
 */
package ru.priravex.app.ui.journal

internal class JournalLoadRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.load()
    }
}
