/*
 * A callback that calls the view model's setThisMonth each time it is invoked.
 */
package ru.priravex.app.ui.journal

internal class JournalSetThisMonthRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.setThisMonth()
    }
}
