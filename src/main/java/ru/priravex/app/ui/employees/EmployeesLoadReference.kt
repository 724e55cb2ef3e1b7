/*
 * Callable object that asks the view model to load each time it is invoked.
 */
package ru.priravex.app.ui.employees

private class EmployeesLoadReference(private val viewModel: EmployeesViewModel) : () -> Unit {
    /** Invoke the function. */
    override fun invoke() {
        viewModel.load()
    }
}
