/*
 * Opens this row's client by handing its id to the supplied open-client callback.
 */
package ru.priravex.app.ui.directory

private class DirectoryOpenClientAction(
    private val onOpenClient: (String) -> Unit,
    private val item: ClientWithCars,
) : () -> Unit {
    override fun invoke() = onOpenClient(item.client.id)
}
