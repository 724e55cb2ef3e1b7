/*
 * Wraps the view model's openFilters call as a no-argument callback.
 */
package ru.priravex.app.ui.journal

private class JournalOpenFiltersAction(private val viewModel: JournalViewModel) : () -> Unit {
    override fun invoke() = viewModel.openFilters()
}
