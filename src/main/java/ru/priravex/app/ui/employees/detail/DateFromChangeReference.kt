/*
 * Wraps viewModel.onDateFromChange as a (String) -> Unit callback for the start-date field.
 */
package ru.priravex.app.ui.employees.detail

internal class DateFromChangeReference(private val viewModel: EmployeeDetailViewModel) : (String) -> Unit {
    override fun invoke(value: String) = viewModel.onDateFromChange(value)
}
