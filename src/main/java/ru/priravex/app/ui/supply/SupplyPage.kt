/*
 * A list response: one page of requests plus counts keyed by string.
 */
package ru.priravex.app.ui.supply

data class SupplyPage(
    val counts: Map<String, Int>,
    val requests: List<SupplyItem>
)
