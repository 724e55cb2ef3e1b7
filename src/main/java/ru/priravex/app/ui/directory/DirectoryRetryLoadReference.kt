/*
 * Each invocation calls the view model's load again, without checking the current loading or error
 * state.
 */
package ru.priravex.app.ui.directory

private class DirectoryRetryLoadReference(private val viewModel: DirectoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
