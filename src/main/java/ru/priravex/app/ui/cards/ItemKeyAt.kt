/*
 * Adapts a per-item key function to an index-based one by looking up the item first.
 */
package ru.priravex.app.ui.cards

public class ItemKeyAt(
  private val key: (Any?) -> Any,
  private val items: List<Any?>,
) : (Int) -> Any {
  public override fun invoke(index: Int): Any = this.key(this.items.get(index))
}
