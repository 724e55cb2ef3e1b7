/*
 * Returns a client's id as the lazy-list item key for ClientWithCars.
 */
package ru.priravex.app.ui.directory

private object ClientIdKey : (ClientWithCars) -> Any {
    override fun invoke(cws: ClientWithCars): Any = cws.client.id
}
