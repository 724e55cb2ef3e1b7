/*
 * One stateless instance serves every list, since the result never depends on the item.
 */
package ru.priravex.app.ui.cards

// Default content type for lazy list items: every item has none.
public object NullContentType : (Any?) -> Nothing? {
  override fun invoke(item: Any?): Nothing? = null
}
