/*
 * Toggles the expanded state of the client captured at construction, using that client's id.
 */
package ru.priravex.app.ui.directory

private class ToggleClientExpand(
    private val viewModel: DirectoryViewModel,
    private val cws: ClientWithCars,
) : () -> Unit {
    override fun invoke() {
        viewModel.toggleExpand(cws.client.id)
    }
}
