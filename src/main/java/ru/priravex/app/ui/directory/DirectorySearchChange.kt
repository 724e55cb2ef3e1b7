/*
 * Passes each search query straight to the view model's onSearchChange.
 */
package ru.priravex.app.ui.directory

private class DirectorySearchChange(private val viewModel: DirectoryViewModel) : (String) -> Unit {
    override fun invoke(query: String) {
        viewModel.onSearchChange(query)
    }
}
