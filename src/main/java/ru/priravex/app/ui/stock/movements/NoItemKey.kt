/*
 * Gives null as the key for every item, whatever is passed in.
 */
package ru.priravex.app.ui.stock.movements

// Default item key: none.
internal object NoItemKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?) = null
}
