/*
 * Adapts a per-item content type function to an index-based one by looking up the item first.
 */
package ru.priravex.app.ui.cards

public class ItemContentTypeAt(
  private val contentType: (Any?) -> Any?,
  private val items: List<Any?>,
) : (Int) -> Any? {
  /**
   * An index outside items fails in the list lookup before contentType runs.
   */
  public override fun invoke(index: Int): Any? = this.contentType(this.items.get(index))
}
