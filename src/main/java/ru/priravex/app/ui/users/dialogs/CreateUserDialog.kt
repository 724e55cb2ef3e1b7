/*
 * Dialog to create a user: an optional photo from the system picker, full name, login, password
 * and a role from ASSIGNABLE_ROLES in a dropdown (RoleDropdownField). Create hands all five values
 * to onCreate through ConfirmAction; the view model creates the user and uploads the photo.
 */
package ru.priravex.app.ui.users.dialogs

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField

/**
 * Create is enabled only with a non-blank login and full name and a password of at least six
 * characters. The role starts as the first ASSIGNABLE_ROLES key.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateUserDialog(
    onDismiss: () -> Unit,
    onCreate: (login: String, password: String, fullName: String, role: String, avatarUri: Uri?) -> Unit,
) {
    // The text fields and the role survive configuration changes through rememberSaveable. The
    // menu flag and the picked photo URI use plain remember and are lost then.
    val loginState = rememberSaveable { mutableStateOf("") }
    val passwordState = rememberSaveable { mutableStateOf("") }
    val fullNameState = rememberSaveable { mutableStateOf("") }
    // first() throws if ASSIGNABLE_ROLES is empty, so the map must hold at least one role.
    val roleState = rememberSaveable { mutableStateOf(ASSIGNABLE_ROLES.keys.first()) }
    val roleExpandedState = remember { mutableStateOf(false) }
    val avatarUriState = remember { mutableStateOf<Uri?>(null) }
    // A cancelled picker keeps the photo chosen before, if any.
    val pickAvatar = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        if (uri != null) avatarUriState.value = uri
    }
    // The role map is turned into key–value pairs for the menu once, when the dialog enters
    // composition.
    val roles = remember { ASSIGNABLE_ROLES.toList() }
    // The same password rule as the reset dialog.
    val canCreate = loginState.value.isNotBlank() && fullNameState.value.isNotBlank() && passwordState.value.length >= 6
    // canCreate measures the raw password length, so spaces count toward the six characters.
    AlertDialog(
        onDismissRequest = onDismiss,
        modifier = Modifier.testTag(CreateUserDialogTags.DIALOG),
        title = { Text("Новый пользователь", modifier = Modifier.testTag(CreateUserDialogTags.TITLE)) },
        text = {
            Column(
                modifier = Modifier.verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // The label only tells whether a photo is chosen, and the picker offers images
                // only.
                AppButton(
                    text = if (avatarUriState.value == null) "Выбрать фото" else "Фото выбрано",
                    onClick = {
                        pickAvatar.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
                    },
                    modifier = Modifier.testTag(CreateUserDialogTags.AVATAR_BUTTON),
                    variant = AppButtonVariant.Outlined,
                )
                // Capped at 100 characters and kept untrimmed while typing.
                AppTextField(
                    value = fullNameState.value,
                    onValueChange = { fullNameState.value = it.take(100) },
                    modifier = Modifier.fillMaxWidth().testTag(CreateUserDialogTags.FULL_NAME_FIELD),
                    label = "ФИО",
                )
                // A space typed at either end is removed at once, and the login is capped at 50
                // characters.
                AppTextField(
                    value = loginState.value,
                    onValueChange = { loginState.value = it.trim().take(50) },
                    modifier = Modifier.fillMaxWidth().testTag(CreateUserDialogTags.LOGIN_FIELD),
                    label = "Логин",
                )
                // Capped at 100 characters and never trimmed.
                AppTextField(
                    value = passwordState.value,
                    onValueChange = { passwordState.value = it.take(100) },
                    modifier = Modifier.fillMaxWidth().testTag(CreateUserDialogTags.PASSWORD_FIELD),
                    label = "Пароль",
                    keyboardType = KeyboardType.Password,
                    visualTransformation = PasswordVisualTransformation(),
                    helperText = "Не короче 6 символов",
                )
                // The box owns the open/closed toggle; RoleDropdownField reads and writes
                // roleState and roleExpandedState.
                ExposedDropdownMenuBox(
                    expanded = roleExpandedState.value,
                    onExpandedChange = { roleExpandedState.value = it },
                ) {
                    // The field gets the pair list built above, the selected role and the menu
                    // flag.
                    RoleDropdownField(roles, roleState, roleExpandedState)
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = remember(onCreate) {
                    // One ConfirmAction is kept per onCreate callback. It is handed the state
                    // holders themselves rather than their current values.
                    ConfirmAction(onCreate, loginState, passwordState, fullNameState, roleState, avatarUriState)
                },
                enabled = canCreate,
                modifier = Modifier.testTag(CreateUserDialogTags.CONFIRM_BTN),
            ) { Text("Создать") }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, modifier = Modifier.testTag(CreateUserDialogTags.CANCEL_BTN)) {
                // Cancel just calls onDismiss; nothing typed is passed on.
                Text("Отмена")
            }
        },
    )
}

/** The role field is read-only: typing changes nothing, a menu item sets the role. */
internal object CreateUserDialogRoleChange : (String) -> Unit {
    /**
     * Typed text is discarded, so only a menu item can change the role.
     */
    override fun invoke(value: String) = Unit
}

/**
 * One shared label lambda, reused by every composition.
 */
internal val CreateUserDialogRoleLabel: @Composable () -> Unit = { Text("Роль") }

/** The dropdown arrow, turned while the role menu is open. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
internal fun RoleArrow(roleExpandedState: MutableState<Boolean>) {
    // The arrow follows the same flag that opens the menu.
    ExposedDropdownMenuDefaults.TrailingIcon(expanded = roleExpandedState.value)
}

/** Closes the role menu on a tap outside it. */
internal class RoleDropdownDismiss(private val roleExpandedState: MutableState<Boolean>) : () -> Unit {
    /**
     * Only closes the menu; the selected role stays as it was.
     */
    override fun invoke() {
        roleExpandedState.value = false
    }
}
