/*
 * Forwards each search query, unchanged, to the view model's search handler as a plain String
 * callback.
 */
package ru.priravex.app.ui.directory

private class DirectorySearchChangeHandler(
    private val viewModel: DirectoryViewModel,
) : (String) -> Unit {
    override fun invoke(
        query: String,
    ) = viewModel.onSearchChange(query)
}
