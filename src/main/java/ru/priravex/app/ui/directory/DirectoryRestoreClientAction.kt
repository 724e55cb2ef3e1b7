/*
 * Restores the client of the row this callback was built for, identified by its id.
 */
package ru.priravex.app.ui.directory

private class DirectoryRestoreClientAction(
    private val viewModel: DirectoryViewModel,
    private val item: ClientWithCars,
) : () -> Unit {
    override fun invoke() = viewModel.restoreClient(item.client.id)
}
