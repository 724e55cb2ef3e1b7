/*
 * A callback that calls the view model's setToday each time it is invoked.
 */
package ru.priravex.app.ui.journal

internal class JournalSetTodayMenuRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setToday()
    }
}
