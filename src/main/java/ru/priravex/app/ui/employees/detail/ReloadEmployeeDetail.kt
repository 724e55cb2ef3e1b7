/*
 * Wraps viewModel.load() as a no-argument callback that runs when custom dates are applied.
 */
package ru.priravex.app.ui.employees.detail

internal class ReloadEmployeeDetail(private val viewModel: EmployeeDetailViewModel) : () -> Unit {
    override fun invoke() = viewModel.load()
}
