/*
 * Wraps viewModel.load() as a no-argument callback for the refresh button.
 */
package ru.priravex.app.ui.employees.detail

internal class RefreshEmployeeDetail(private val viewModel: EmployeeDetailViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.load()
    }
}
