/*
 * Holds one shared no-op callback for places that need an action.
 */
package ru.priravex.app.ui.orders.list

private val EmptyAction: () -> Unit = { }
