/*
 * Maps an index to the content type of the employee there; an index outside items throws.
 */
package ru.priravex.app.ui.messenger

private class ItemContentTypeAt(
    private val contentType: (Employee) -> Any?,
    private val items: List<Employee>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
