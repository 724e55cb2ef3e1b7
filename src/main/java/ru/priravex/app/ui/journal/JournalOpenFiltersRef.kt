/*
 * A no-argument callback that forwards each call to the view model's openFilters.
 */
package ru.priravex.app.ui.journal

internal class JournalOpenFiltersRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.openFilters()
    }
}
