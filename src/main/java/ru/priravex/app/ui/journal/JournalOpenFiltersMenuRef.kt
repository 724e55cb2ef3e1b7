/*
 * A callback that opens the filters through the view model when invoked.
 */
package ru.priravex.app.ui.journal

internal class JournalOpenFiltersMenuRef(
    private val viewModel: JournalViewModel,
) : Function0<Unit> {
    override fun invoke() {
        viewModel.openFilters()
    }
}
