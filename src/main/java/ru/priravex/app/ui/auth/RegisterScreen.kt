/*
 * Self-registration of a car service: the organisation's name, its admin's login, email and
 * password, the legal form, INN, OGRN and address, consent to the offer and privacy policy (links)
 * and optional marketing consent. The view model checks the form and sends it; once the server has
 * created the organisation the form gives way to a note and a button back to the login screen,
 * where the new admin signs in. Back (arrow or system) returns to login as well.
 */
package ru.priravex.app.ui.auth

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.ExposedDropdownMenuBox
import androidx.compose.material3.ExposedDropdownMenuDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.MenuAnchorType
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppTextField

/** Where the offer, the privacy policy and the marketing terms are published. */
private const val OFFER_URL = "https://site.example/offer"
/**
 * The privacy policy address becomes the item of the "privacy" string annotation in ConsentRows,
 * covering only the policy words of the first consent row.
 */
private const val PRIVACY_URL = "https://site.example/privacy"
/**
 * This address is attached the same way under the "marketing" tag, covering the mailing words of
 * the second consent row.
 */
private const val MARKETING_URL = "https://site.example/marketing"

/**
 * The view model's state is collected here as a State and passed down whole, so the form and the
 * submit button read the current value when they recompose. Every way out, whether the top bar
 * arrow, system back or the note's button, calls onBackToLogin.
 */
@Composable
fun RegisterScreen(
    onBackToLogin: () -> Unit,
    viewModel: RegisterViewModel = hiltViewModel(),
) {
    // collectAsStateWithLifecycle collects only while the lifecycle is at least STARTED and keeps
    // the last value otherwise, so the form does not follow the view model in the background.
    val state = viewModel.state.collectAsStateWithLifecycle()
    // While this screen is composed, system back calls the same callback as the arrow and the done
    // button.
    BackHandler(onBack = onBackToLogin)
    // In the content column, imePadding comes before verticalScroll, so the scrolling area shrinks
    // above the keyboard and the lower fields can still be scrolled into view. The inner 24/16 dp
    // padding sits inside the scroll, so it moves with the fields.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Регистрация автосервиса") },
                navigationIcon = { Box(Modifier.testTag(RegisterTags.BACK)) { RegisterBackButton(onBackToLogin) } },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .imePadding()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 24.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // After success the whole form is replaced, so no field can be edited any more. The
            // note reads the same state for the names it shows.
            if (state.value.isRegistered) {
                RegisteredNote(state.value, onBackToLogin)
            } else {
                // The form receives the State itself rather than its value, so
                // RegisterButtonContent gets that same State.
                RegisterForm(viewModel, state)
            }
        }
    }
}

/**
 * This lays out the fields in submission order inside the parent column, which spaces them 12 dp
 * apart. Every value comes from the state and every edit goes to the view model. The only local
 * state is the legal-form menu's open flag.
 */
@Composable
private fun RegisterForm(viewModel: RegisterViewModel, state: State<RegisterUiState>) {
    val s = state.value
    // All fields share one full-width modifier. Each field adds its own test tag to a new chain,
    // because testTag returns a new Modifier and leaves this one unchanged.
    val fieldModifier = Modifier.fillMaxWidth()
    AppTextField(s.stoName, stoNameChangeHandler(viewModel), fieldModifier.testTag(RegisterTags.STO_NAME), label = "Название автосервиса")
    AppTextField(s.login, loginChangeHandler(viewModel), fieldModifier.testTag(RegisterTags.LOGIN), label = "Логин администратора")
    AppTextField(s.email, emailChangeHandler(viewModel), fieldModifier.testTag(RegisterTags.EMAIL), label = "Email", keyboardType = KeyboardType.Email)
    // The helper text only states the six-character minimum, and AppTextField does not enforce it.
    // PasswordVisualTransformation masks the shown text while the state keeps the typed
    // characters.
    AppTextField(
        s.password, passwordChangeHandler(viewModel), fieldModifier.testTag(RegisterTags.PASSWORD),
        label = "Пароль", helperText = "Не короче 6 символов",
        keyboardType = KeyboardType.Password, visualTransformation = PasswordVisualTransformation(),
    )
    // Only the stored code is passed in, and the picker turns it into a label itself.
    EntityTypeField(viewModel, s.entityType)
    // INN and OGRN bind the view model's methods directly. The Number keyboard only changes which
    // keys are offered, so other characters can still arrive, for example by paste.
    AppTextField(s.inn, viewModel::onInnChange, fieldModifier.testTag(RegisterTags.INN), label = "ИНН", keyboardType = KeyboardType.Number)
    AppTextField(s.ogrn, viewModel::onOgrnChange, fieldModifier.testTag(RegisterTags.OGRN), label = "ОГРН / ОГРНИП", keyboardType = KeyboardType.Number)
    // The address is the only multi-line field, so a long address wraps instead of scrolling
    // sideways.
    AppTextField(s.address, addressChangeHandler(viewModel), fieldModifier.testTag(RegisterTags.ADDRESS), label = "Юридический адрес", singleLine = false)
    ConsentRows(viewModel, s)
    // The error line appears only while errorMessage is set, between the consents and the submit
    // button.
    s.errorMessage?.let {
        Text(it, color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.testTag(RegisterTags.ERROR))
    }
    // The button is disabled while isLoading, so it cannot be tapped again during a request. Its
    // colours are fixed values, not theme colours.
    Button(
        onClick = registerHandler(viewModel),
        enabled = !s.isLoading,
        modifier = Modifier.fillMaxWidth().testTag(RegisterTags.SUBMIT),
        colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFC629), contentColor = Color(0xFF1F1F1F)),
        shape = RoundedCornerShape(8.dp),
    ) { RegisterButtonContent(state) }
}

/** Legal form picker: a read-only field opening a menu of "ИП" and "ООО". */
@Composable
private fun EntityTypeField(viewModel: RegisterViewModel, entityType: String) {
    // The open flag uses remember, not rememberSaveable, so the menu comes back closed after a
    // configuration change.
    val entityExpanded: MutableState<Boolean> = remember { mutableStateOf(false) }
    ExposedDropdownMenuBox(
        expanded = entityExpanded.value,
        onExpandedChange = entityExpandedToggle(entityExpanded),
    ) {
        // The field is read-only and anchored as PrimaryNotEditable, so a tap opens the menu
        // rather than the keyboard. The code "OOO" shows as "ООО"; any other code, "IP" included,
        // shows as "ИП".
        OutlinedTextField(
            value = if (entityType == "OOO") "ООО" else "ИП",
            onValueChange = ignoreStringHandler,
            readOnly = true,
            label = { Text("Организационно-правовая форма") },
            trailingIcon = { EntityTypeTrailingIcon(entityExpanded) },
            modifier = Modifier.fillMaxWidth().menuAnchor(MenuAnchorType.PrimaryNotEditable).testTag(RegisterTags.ENTITY_TYPE),
        )
        // The menu shares one open flag with the box and the trailing icon, so all three agree on
        // whether it is shown.
        ExposedDropdownMenu(expanded = entityExpanded.value, onDismissRequest = dismissEntityMenu(entityExpanded)) {
            EntityTypeMenuItems(viewModel, entityExpanded)
        }
    }
}

/**
 * Both consent texts are rebuilt on each recomposition. Each linked phrase is wrapped in a string
 * annotation whose tag names the document and whose item is its address.
 */
@Composable
private fun ConsentRows(viewModel: RegisterViewModel, s: RegisterUiState) {
    // The handler is read here during composition, because the click handlers built below are
    // plain lambdas and cannot read composition locals.
    val uriHandler = LocalUriHandler.current
    // Links differ from the surrounding text only by the primary colour.
    val linkStyle = SpanStyle(color = MaterialTheme.colorScheme.primary)
    val offerText = buildAnnotatedString {
        append("Я принимаю условия ")
        // Each push/pop pair bounds the annotation to exactly the styled words. In the offer text
        // only the characters of "Оферты" carry the "offer" tag, and the leading words carry none.
        pushStringAnnotation("offer", OFFER_URL)
        withStyle(linkStyle) { append("Оферты") }
        pop()
        append(" и ")
        pushStringAnnotation("privacy", PRIVACY_URL)
        withStyle(linkStyle) { append("Политики конфиденциальности") }
        pop()
    }
    val marketingText = buildAnnotatedString {
        append("Согласен получать ")
        pushStringAnnotation("marketing", MARKETING_URL)
        withStyle(linkStyle) { append("информационные и рекламные рассылки") }
        pop()
    }
    // Each click handler is built over the same AnnotatedString its row draws, so the offsets
    // ClickableText reports index into that text.
    ConsentRow(s.agreedToTerms, agreedChangeHandler(viewModel), offerText, offerLinkClickHandler(offerText, uriHandler), RegisterTags.AGREED)
    ConsentRow(s.marketingConsent, marketingConsentChangeHandler(viewModel), marketingText, marketingLinkClickHandler(marketingText, uriHandler), RegisterTags.MARKETING)
}

/**
 * Only the checkbox toggles the consent and carries the test tag. A tap on the text goes to
 * onTextClick instead.
 */
@Composable
private fun ConsentRow(checked: Boolean, onChange: (Boolean) -> Unit, text: AnnotatedString, onTextClick: (Int) -> Unit, tag: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Checkbox(checked = checked, onCheckedChange = onChange, modifier = Modifier.testTag(tag))
        // ClickableText passes the tapped character's offset even when the tap falls outside any
        // link, so onTextClick receives every tap on the text.
        ClickableText(
            text = text,
            style = MaterialTheme.typography.bodyMedium.copy(color = MaterialTheme.colorScheme.onBackground),
            onClick = onTextClick,
        )
    }
}

/**
 * Both names are trimmed, so spaces typed around them do not appear inside the quotes.
 */
@Composable
private fun RegisteredNote(s: RegisterUiState, onBackToLogin: () -> Unit) {
    Text(
        "Автосервис «${s.stoName.trim()}» создан. Войдите под логином «${s.login.trim()}».",
        style = MaterialTheme.typography.bodyLarge,
        modifier = Modifier.testTag(RegisterTags.DONE),
    )
    // The button leaves through the same callback as back, returning to the login screen where the
    // new admin signs in.
    AppButton(text = "Войти", onClick = onBackToLogin, fullWidth = true)
}
