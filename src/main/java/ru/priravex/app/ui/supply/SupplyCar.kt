/*
 * Holds a request's car details, and any of its fields may be null.
 */
package ru.priravex.app.ui.supply

data class SupplyCar(
    val model: String?, val number: String?, val vin: String?
)
