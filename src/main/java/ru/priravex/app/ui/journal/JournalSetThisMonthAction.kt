/*
 * Wraps the view model's setThisMonth call as a no-argument callback.
 */
package ru.priravex.app.ui.journal

private class JournalSetThisMonthAction(private val viewModel: JournalViewModel) : () -> Unit {
    override fun invoke() = viewModel.setThisMonth()
}
