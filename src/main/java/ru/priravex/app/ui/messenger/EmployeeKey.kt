/*
 * Uses only the employee id as the item key, ignoring every other field.
 */
package ru.priravex.app.ui.messenger

private object EmployeeKey : (Employee) -> Any {
    override fun invoke(employee: Employee): Any =
        employee.id
}
