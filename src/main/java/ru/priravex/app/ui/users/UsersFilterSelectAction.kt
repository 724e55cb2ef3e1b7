/*
 * Callback that forwards its fixed filter to viewModel.onFilterChange when invoked.
 */
package ru.priravex.app.ui.users

internal class UsersFilterSelectAction(val viewModel: UsersViewModel, val filter: UsersFilter) : () -> Unit {
    override fun invoke() {
        viewModel.onFilterChange(filter)
    }
}
