/*
 * Callback that opens user creation through viewModel.openCreate when invoked.
 */
package ru.priravex.app.ui.users

internal class UsersOpenCreateAction(val viewModel: UsersViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.openCreate()
    }
}
