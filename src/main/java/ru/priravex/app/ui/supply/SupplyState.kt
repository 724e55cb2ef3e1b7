/*
 * Immutable screen state whose defaults mean nothing loaded, idle, no error.
 */
package ru.priravex.app.ui.supply

data class SupplyState(
    val profile: SupplyProfile? = null,
    val page: SupplyPage? = null,
    val busy: Boolean = false,
    val error: String? = null,
    val more: Boolean = false
)
