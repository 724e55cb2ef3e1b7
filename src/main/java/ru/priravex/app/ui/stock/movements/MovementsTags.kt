/*
 * Identifiers for the movement list. Values ending in an underscore serve as prefixes for per-item
 * identifiers.
 */
package ru.priravex.app.ui.stock.movements

/** Общие testTag ленты движений. */
object MovementsTags {
    const val FILTERS = "movement_filters"
    const val TYPE_PREFIX = "movement_type_"
    const val CARD_PREFIX = "movement_card_"
    const val OPEN_ORDER_PREFIX = "movement_open_order_"
}
