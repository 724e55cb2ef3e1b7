package ru.priravex.app.ui.profile

/**
 * Handles logout from the Profile screen.
 */
private class ProfileScreenLogoutAction(
    private val viewModel: ProfileViewModel,
    private val onLoggedOut: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // onLoggedOut is handed to the view model, which decides when it runs.
        viewModel.logout(onDone = onLoggedOut)
    }
}
