/*
 * Test tags of the employees screen.
 */
package ru.priravex.app.ui.employees

object EmployeesTags {
    const val TITLE = "employees_title"
    const val BACK = "employees_back"
    const val REFRESH = "employees_refresh"
    const val SEARCH = "employees_search"
    const val LIST = "employees_list"
    const val LOADING = "employees_loading"
    const val ERROR = "employees_error"
    const val EMPTY = "employees_empty"
    /**
     * EmployeeCard appends the employee's userId to this prefix, so a test finds one card by the
     * prefix followed by that id.
     */
    const val CARD_PREFIX = "employees_card_"
}
