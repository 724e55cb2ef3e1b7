/*
 * Constant tag strings for client card elements; the car and order prefixes end in an underscore.
 */
package ru.priravex.app.ui.cards

object ClientCardTags {
    const val NAME = "client_card_name"
    const val PHONE = "client_card_phone"
    const val ARCHIVE = "client_card_archive"
    const val EDIT = "client_card_edit"
    const val CAR_PREFIX = "client_card_car_"
    const val ORDER_PREFIX = "client_card_order_"
}
