/*
 * Retry callback that runs the same view model load as the initial load action.
 */
package ru.priravex.app.ui.directory

private class DirectoryRetryLoadAction(
    private val viewModel: DirectoryViewModel,
) : () -> Unit {
    override fun invoke(
    ) = viewModel.load()
}
