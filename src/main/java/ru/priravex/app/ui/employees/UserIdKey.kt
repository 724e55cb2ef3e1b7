/*
 * Key function that uses each employee row's userId as its item key.
 */
package ru.priravex.app.ui.employees

import ru.priravex.app.data.model.EmployeeRowDto

private object UserIdKey : (EmployeeRowDto) -> Any {
    /** Invoke the function. */
    override fun invoke(r: EmployeeRowDto): Any = r.userId
}
