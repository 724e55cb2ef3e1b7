/*
 * Click handler that opens the avatar dialog for the user it was built with.
 */
package ru.priravex.app.ui.users

import ru.priravex.app.data.model.UserDto

internal class UsersListAvatarClick(private val viewModel: UsersViewModel, private val user: UserDto) : () -> Unit {
    override fun invoke() {
        viewModel.openAvatarDialog(user)
    }
}
