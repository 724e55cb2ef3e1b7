/*
 * Shows a form for changing the account password. Three masked fields keep their text in local
 * state, and the save button stays disabled until that text passes the checks. A tap passes the
 * current and new password to the shared ProfileViewModel. The screen then watches the view
 * model's state: a success message shows a short toast, clears the messages and calls onSuccess,
 * while an error shows a long toast, clears the messages and keeps the form open.
 */
package ru.priravex.app.ui.settings

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField
import ru.priravex.app.ui.profile.ProfileViewModel

@Composable
fun ChangePasswordScreen(
    onBack: () -> Unit,
    onSuccess: () -> Unit,
    viewModel: ProfileViewModel = hiltViewModel(),
) {
    // The field text is held with remember, so it survives recomposition but is lost when the
    // screen leaves the composition. Nothing leaves the screen until the save button is tapped.
    var oldPassword by remember { mutableStateOf("") }
    var newPassword by remember { mutableStateOf("") }
    var confirmPassword by remember { mutableStateOf("") }
    // Collection pauses while the lifecycle is below STARTED, so a result that arrives then is
    // acted on once the screen is visible again.
    val ui by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current

    val isMatch = newPassword == confirmPassword
    // Only the length and the match are checked. For example, old "a" with new and confirm both
    // "abcdef" gives true, while new and confirm both "abcde" (5 chars) give false even though
    // they match, and an empty old password always gives false.
    val isValid = oldPassword.isNotEmpty() && newPassword.length >= 6 && isMatch

    // The effect restarts only when successMessage changes, so an identical message arriving twice
    // would not fire again unless clearMessages changes the value in between.
    LaunchedEffect(ui.successMessage) {
        ui.successMessage?.let {
            Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            viewModel.clearMessages()
            // Messages are cleared before navigating away, so the view model is not left holding
            // this success.
            onSuccess()
        }
    }
    // Errors get the longer toast and no navigation, and the typed fields are kept so the user can
    // retry.
    LaunchedEffect(ui.error) {
        ui.error?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            viewModel.clearMessages()
        }
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Смена пароля", fontWeight = FontWeight.SemiBold, fontSize = 16.sp) },
                navigationIcon = {
                    IconButton(onClick = onBack, modifier = Modifier.testTag("change_password_back")) {
                        Icon(Icons.Default.ArrowBack, "Назад")
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            AppTextField(
                oldPassword,
                { oldPassword = it },
                label = "Текущий пароль",
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                modifier = Modifier.testTag("change_password_old_field"),
            )

            AppTextField(
                newPassword,
                { newPassword = it },
                label = "Новый пароль",
                helperText = "мин. 6 символов",
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                modifier = Modifier.testTag("change_password_new_field"),
            )

            AppTextField(
                confirmPassword,
                { confirmPassword = it },
                label = "Повтор нового пароля",
                errorText = if (confirmPassword.isNotEmpty() && !isMatch) "Пароли не совпадают" else null,
                keyboardType = KeyboardType.Password,
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                modifier = Modifier.testTag("change_password_confirm_field"),
            )

            Spacer(Modifier.height(16.dp))

            // The test tag sits on the wrapping Box rather than on AppButton itself.
            Box(modifier = Modifier.testTag("change_password_submit")) {
                // The confirm text is not sent, because a match is already required by isValid,
                // which enables the button.
                AppButton(
                    text = "СОХРАНИТЬ",
                    onClick = { viewModel.changePassword(oldPassword, newPassword) },
                    variant = AppButtonVariant.Filled,
                    enabled = isValid,
                    height = 56.dp,
                )
            }
            // Leaves extra space below the button at the end of the scrollable column.
            Spacer(Modifier.height(24.dp))
        }
    }
}
