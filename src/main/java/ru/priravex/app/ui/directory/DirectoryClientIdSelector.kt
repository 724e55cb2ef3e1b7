/*
 * Stateless key selector that returns each row's client id, so list keys follow clients.
 */
package ru.priravex.app.ui.directory

private object DirectoryClientIdSelector : (ClientWithCars) -> Any {
    override fun invoke(
        item: ClientWithCars,
    ) = item.client.id
}
