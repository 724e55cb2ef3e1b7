/*
 * The sign-in screen: logo, login and password fields, "remember me", the sign-in button with the
 * server's or the form's error under it, and a link to register a new car service. Once the view
 * model reports success (tokens and role stored) it calls onLoggedIn once; the caller opens the
 * main screen, whose tabs follow the stored role.
 */
package ru.priravex.app.ui.auth

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.R
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppTextField

/**
 * onRegister is handed straight to the register button, and onLoggedIn runs from the effect below.
 * hiltViewModel() scopes the view model to the current ViewModelStoreOwner, so the typed fields
 * and state outlive recomposition and rotation.
 */
@Composable
fun LoginScreen(
    onLoggedIn: () -> Unit,
    onRegister: () -> Unit,
    viewModel: LoginViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED, so a
    // backgrounded screen stops reading the flow.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Password visibility is view-only state kept here, not in the view model. rememberSaveable
    // keeps it across rotation, and it starts hidden.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }

    // Keyed on the flag, the effect restarts only when the flag changes. Recompositions while it
    // stays true do not call onLoggedIn again, and a false value runs the effect without calling
    // it.
    LaunchedEffect(state.isLoggedIn) {
        if (state.isLoggedIn) onLoggedIn()
    }

    // imePadding comes before verticalScroll so the scrolling area ends above the keyboard and
    // lower fields can be scrolled into view. padding comes after it, so the margin scrolls with
    // the content.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .imePadding()
            .verticalScroll(rememberScrollState())
            .padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Crop fills the 96 dp square before clip cuts it to a circle, so a logo that is not
        // square is not letterboxed.
        Image(
            painter = painterResource(id = R.drawable.ic_logo),
            contentDescription = "Логотип",
            modifier = Modifier.size(96.dp).clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
        Text("Вход", style = MaterialTheme.typography.headlineMedium, fontWeight = FontWeight.Bold)
        // The field shows state.login, and each keystroke goes to onLoginChange; the text changes
        // only when the view model writes it back into state.
        AppTextField(
            value = state.login,
            onValueChange = viewModel::onLoginChange,
            modifier = Modifier.fillMaxWidth().testTag(LoginTags.LOGIN),
            label = "Логин",
            leadingIcon = Icons.Default.Person,
        )
        // The trailing icon shows what a tap would do, so VisibilityOff appears while the password
        // is shown. The transformation only masks what is drawn; the value sent to the view model
        // stays unmasked.
        AppTextField(
            value = state.password,
            onValueChange = viewModel::onPasswordChange,
            modifier = Modifier.fillMaxWidth().testTag(LoginTags.PASSWORD),
            label = "Пароль",
            leadingIcon = Icons.Default.Lock,
            trailingIcon = if (passwordVisible) Icons.Default.VisibilityOff else Icons.Default.Visibility,
            onTrailingClick = { passwordVisible = !passwordVisible },
            keyboardType = KeyboardType.Password,
            visualTransformation = if (passwordVisible) VisualTransformation.None else PasswordVisualTransformation(),
        )
        // Only the checkbox toggles rememberMe; the label beside it has no click handler.
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Checkbox(
                checked = state.rememberMe,
                onCheckedChange = viewModel::onRememberMeChange,
                modifier = Modifier.testTag(LoginTags.REMEMBER),
            )
            Text("Запомнить меня", style = MaterialTheme.typography.bodyMedium)
        }
        // Drawn only while errorMessage is non-null, and placed above the sign-in button.
        state.errorMessage?.let {
            Text(
                it,
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodyMedium,
                modifier = Modifier.testTag(LoginTags.ERROR),
            )
        }
        // The loading flag is passed to AppButton, and onClick calls login, which works with the
        // values already in state.
        AppButton(
            text = "Войти",
            onClick = viewModel::login,
            modifier = Modifier.testTag(LoginTags.SUBMIT),
            loading = state.isLoading,
            fullWidth = true,
        )
        // Disabled while a sign-in request is loading, so the user cannot leave for registration
        // in the middle of a request.
        AppButton(
            text = "Зарегистрировать автосервис",
            onClick = onRegister,
            modifier = Modifier.testTag(LoginTags.REGISTER),
            variant = AppButtonVariant.Text,
            enabled = !state.isLoading,
        )
    }
}
