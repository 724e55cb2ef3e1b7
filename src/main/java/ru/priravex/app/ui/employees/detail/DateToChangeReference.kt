/*
 * Wraps viewModel.onDateToChange as a (String) -> Unit callback for the end-date field.
 */
package ru.priravex.app.ui.employees.detail

internal class DateToChangeReference(private val viewModel: EmployeeDetailViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onDateToChange(value)
}
