/*
 * Forwards each new search query text to the view model's onSearchChange.
 */
package ru.priravex.app.ui.employees

private class SearchQueryChangeHandler(private val viewModel: EmployeesViewModel) : (String) -> Unit {
    /** Invoke the function. */
    override fun invoke(query: String) {
        viewModel.onSearchChange(query)
    }
}
