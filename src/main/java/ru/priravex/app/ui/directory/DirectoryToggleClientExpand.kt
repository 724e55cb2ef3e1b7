/*
 * Expand and collapse callback bound to one row, toggling that client's expanded state by its id.
 */
package ru.priravex.app.ui.directory

private class DirectoryToggleClientExpand(
    private val viewModel: DirectoryViewModel,
    private val item: ClientWithCars,
) : () -> Unit {
    override fun invoke() = viewModel.toggleExpand(item.client.id)
}
