/*
 * Wraps the view model's load call as a no-argument callback.
 */
package ru.priravex.app.ui.directory

internal fun LoadAction(
    viewModel: DirectoryViewModel,
): () -> Unit = {
    viewModel.load()
}
