/*
 * Tag strings for card elements; both prefixes get each history row's order id appended.
 */
package ru.priravex.app.ui.cards

/** Test tags of the car card screen. */
object CarCardTags {
    const val NUMBER = "car_card_number"
    const val EDIT = "car_card_edit"
    const val ARCHIVE = "car_card_archive"
    const val OWNER = "car_card_owner"
    const val ORDER_PREFIX = "car_card_order_"
    const val WORKS_PREFIX = "car_card_works_"
}
