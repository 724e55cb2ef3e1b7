/*
 * Body of the reset-password dialog: the user's name, the new password field and the cancel and
 * confirm buttons. Stateless; confirm is enabled only while the caller says the password is valid.
 */
package ru.priravex.app.ui.users.dialogs

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField

/**
 * Holds no state of its own: the password text and its validity come from the caller, and every
 * edit goes back through onPasswordChange.
 */
@Composable
internal fun ResetPasswordDialogContent(
    userName: String,
    password: String,
    onPasswordChange: (String) -> Unit,
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    isPasswordValid: Boolean,
) {
    Column(modifier = Modifier.padding(20.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        // userName is shown as given, inside the title.
        Text(
            "Сброс пароля: $userName",
            style = MaterialTheme.typography.titleMedium,
            modifier = Modifier.testTag(ResetPasswordDialogTags.TITLE),
        )
        // onPasswordChange receives the raw text, so any trimming or length cap is up to the
        // caller. The six-character hint is only text; the real check is isPasswordValid.
        AppTextField(
            value = password,
            onValueChange = onPasswordChange,
            modifier = Modifier.fillMaxWidth().testTag(ResetPasswordDialogTags.PASSWORD_FIELD),
            label = "Новый пароль",
            keyboardType = KeyboardType.Password,
            visualTransformation = PasswordVisualTransformation(),
            helperText = "Не короче 6 символов",
        )
        // The buttons sit at the end of the row, 8 dp apart, with Cancel first.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End)) {
            // Cancel is never disabled and just calls onDismiss.
            AppButton(
                text = "Отмена",
                onClick = onDismiss,
                modifier = Modifier.testTag(ResetPasswordDialogTags.CANCEL_BTN),
                variant = AppButtonVariant.Text,
            )
            // onConfirm takes no arguments, so the caller submits from its own password state.
            AppButton(
                text = "Сбросить",
                onClick = onConfirm,
                modifier = Modifier.testTag(ResetPasswordDialogTags.CONFIRM_BTN),
                enabled = isPasswordValid,
            )
        }
    }
}
