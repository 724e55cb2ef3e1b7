/*
 * Wraps the view model's setToday call as a no-argument callback.
 */
package ru.priravex.app.ui.journal

private class JournalSetTodayAction(private val viewModel: JournalViewModel) : () -> Unit {
    override fun invoke() = viewModel.setToday()
}
