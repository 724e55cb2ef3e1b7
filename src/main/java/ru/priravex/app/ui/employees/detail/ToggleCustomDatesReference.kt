/*
 * Wraps viewModel.toggleCustomDates as a no-argument callback for the picker's custom-dates
 * toggle.
 */
package ru.priravex.app.ui.employees.detail

internal class ToggleCustomDatesReference(private val viewModel: EmployeeDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.toggleCustomDates()
}
