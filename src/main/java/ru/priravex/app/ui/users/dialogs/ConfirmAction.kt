/*
 * Builds a no-argument callback that sends the five dialog states to onConfirm in a fixed order:
 * login, password, full name, role, then the avatar URI.
 */
package ru.priravex.app.ui.users.dialogs

import android.net.Uri
import androidx.compose.runtime.MutableState

// Passes the entered user data to onConfirm
internal class ConfirmAction(
    private val onConfirm: Function5<String, String, String, String, Uri?, Unit>,
    private val loginState: MutableState<String>,
    private val passwordState: MutableState<String>,
    private val fullNameState: MutableState<String>,
    private val roleState: MutableState<String>,
    private val avatarUriState: MutableState<Uri?>,
) : Function0<Unit> {
    override fun invoke() {
        // Values are read at click time, so edits made after construction are included.
        this.onConfirm.invoke(this.loginState.value, this.passwordState.value, this.fullNameState.value, this.roleState.value, this.avatarUriState.value)
    }
}
