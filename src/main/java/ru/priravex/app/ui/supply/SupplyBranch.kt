/*
 * A service point (branch) the supplier serves, as listed in the supply profile.
 */
package ru.priravex.app.ui.supply

data class SupplyBranch(val id: String, val name: String)
