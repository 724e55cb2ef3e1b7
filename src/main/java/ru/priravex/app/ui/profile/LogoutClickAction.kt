/*
 * Handles a logout click on the profile screen.
 */
package ru.priravex.app.ui.profile

internal class LogoutClickAction(
    private val onLogoutAction: (() -> Unit)?,
    private val viewModel: ProfileViewModel,
    private val onLoggedOut: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // A non-null onLogoutAction replaces viewModel.logout entirely, so onLoggedOut is then
        // never called here.
        if (onLogoutAction != null) onLogoutAction.invoke() else viewModel.logout(onLoggedOut)
    }
}
