/*
 * A no-argument callback that forwards each invocation to the view model's setToday.
 */
package ru.priravex.app.ui.journal

internal class JournalSetTodayRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setToday()
    }
}
