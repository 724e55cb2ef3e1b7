/*
 * Route strings for the navigation graph. Patterns with braces declare path arguments, and the
 * helper functions below fill them in for navigate calls.
 */
package ru.priravex.app.ui.navigation

object Routes {
    const val SPLASH         = "splash"
    const val LOGIN          = "login"
    const val CHANGE_PASSWORD = "change_password"
    const val MAIN           = "main"

    // Master
    const val ORDERS         = "orders"
    /**
     * {orderId} is the argument name the destination reads. orderDetail must produce the same
     * "order/" prefix for the route to match.
     */
    const val ORDER_DETAIL   = "order/{orderId}"
    const val ORDER_CREATE   = "order_create"
    const val STOCK          = "stock"
    const val STOCK_IMPORT   = "stock_import"
    const val STOCK_MOVEMENTS = "stock_movements"
    const val ACTIONS        = "actions"
    const val PROFILE        = "profile"

    // Admin
    const val USERS          = "users"
    const val CAR_CARD       = "car/{carId}"
    const val SESSIONS       = "sessions"
    const val MORE           = "more"
    const val CLIENTS        = "clients"
    const val CLIENT_CARD    = "client/{clientId}"
    const val CARS           = "cars"

    // Manager
    const val DASHBOARD      = "dashboard"
    const val JOURNAL        = "journal"
    const val REPORTS        = "reports"
    const val CLIENTS_AND_CARS = "clients_and_cars"

    const val DIRECTORY = "directory"

    /**
     * Builds a concrete route, for example orderDetail("42") gives "order/42", which matches
     * ORDER_DETAIL. The id is inserted exactly as given.
     */
    fun orderDetail(id: String) = "order/$id"
    fun clientCard(id: String)  = "client/$id"
    fun carCard(id: String)     = "car/$id"

    const val SETTINGS = "settings"
    const val EMPLOYEES = "employees"
}
