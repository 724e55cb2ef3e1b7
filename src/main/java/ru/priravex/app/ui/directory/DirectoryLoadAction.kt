/*
 * No-argument callback that starts a view model load, usable as a plain lambda.
 */
package ru.priravex.app.ui.directory

internal class DirectoryLoadAction(
    private val viewModel: DirectoryViewModel,
) : () -> Unit {
    override fun invoke(
    ) = viewModel.load()
}
