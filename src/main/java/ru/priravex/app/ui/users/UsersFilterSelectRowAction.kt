/*
 * Callback passed to each filter chip that forwards its filter to viewModel.onFilterChange.
 */
package ru.priravex.app.ui.users

internal class UsersFilterSelectRowAction(val viewModel: UsersViewModel, val filter: UsersFilter) : () -> Unit {
    override fun invoke() {
        viewModel.onFilterChange(filter)
    }
}
