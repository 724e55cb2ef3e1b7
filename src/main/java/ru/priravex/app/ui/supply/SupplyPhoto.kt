/*
 * A photo attached to a supply request; its id is fetched through MobileSupplyApi.photo.
 */
package ru.priravex.app.ui.supply

data class SupplyPhoto(val id: String)
