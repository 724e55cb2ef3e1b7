/*
 * Calls the view model's load every time it is invoked, with no condition.
 */
package ru.priravex.app.ui.directory

private class DirectoryLoadReference(private val viewModel: DirectoryViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
