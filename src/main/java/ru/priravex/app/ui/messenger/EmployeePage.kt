/*
 * Wrapper for the employee search response, whose items map to Employee.
 */
package ru.priravex.app.ui.messenger

data class EmployeePage(val items: List<Employee>)
