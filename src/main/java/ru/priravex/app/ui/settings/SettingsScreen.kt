/*
 * Settings (route "settings", opened from the profile): an account section whose rows open the
 * change-password screen and the user's own sessions, and an appearance section with the light
 * theme and notification switches. The switches write through SettingsViewModel to
 * SettingsStorage and show the stored values it reads back.
 */
package ru.priravex.app.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.SectionHeader

/**
 * Everything shown comes from SettingsViewModel's state flow; collectAsStateWithLifecycle stops
 * collecting while the screen is below STARTED and picks up the latest value again on return, so
 * the switches show the stored values after coming back.
 */
@Composable
fun SettingsScreen(
    navController: NavController,
    viewModel: SettingsViewModel = hiltViewModel(),
) {
    // With the delegate, each read of state gets the current value, so a new emission from the
    // view model recomposes the switch rows with the values it reads back.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // The back button pops the back stack instead of navigating to a route, so it returns to
    // whichever screen opened settings; the bar uses the surface colour while the body uses
    // background.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsSettingsScreenKt.lambda1,
                navigationIcon = {
                    IconButton(onClick = { navController.popBackStack() }, modifier = Modifier.testTag(SettingsTags.BACK), content = ComposableSingletonsSettingsScreenKt.lambda2)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.surface),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Column(
            Modifier.padding(padding).fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // Section headers get their test tag from the caller, so tests can find each section
            // by tag.
            SectionHeader("Аккаунт", Modifier.testTag(SettingsTags.SECTION_ACCOUNT))
            AppCard {
                Column {
                    // Both rows navigate by literal route strings, which must match destinations
                    // registered in the nav graph; NavController.navigate throws
                    // IllegalArgumentException for a route it does not know.
                    LinkRow("Сменить пароль", SettingsTags.CHANGE_PASSWORD_ROW) { navController.navigate("change_password") }
                    LinkRow("Мои сессии", SettingsTags.SESSIONS_ROW) { navController.navigate("sessions") }
                }
            }
            SectionHeader("Оформление", Modifier.testTag(SettingsTags.SECTION_APPEARANCE))
            AppCard {
                Column {
                    // The switch is controlled: it shows state.isLightTheme and passes the new
                    // value to toggleTheme, so it stays where it was until the view model emits
                    // the updated state.
                    SwitchRow("Светлая тема", state.isLightTheme, SettingsTags.LIGHT_THEME_ROW, SettingsTags.LIGHT_THEME_SWITCH, viewModel::toggleTheme)
                    SwitchRow("Уведомления", state.notificationsEnabled, SettingsTags.NOTIFICATIONS_ROW, SettingsTags.NOTIFICATIONS_SWITCH, viewModel::toggleNotifications)
                }
            }
        }
    }
}

/**
 * The tag and click handler come before padding, so the tagged, clickable area is the whole row
 * including its padding.
 */
@Composable
private fun LinkRow(text: String, tag: String, onClick: () -> Unit) {
    Row(
        Modifier.fillMaxWidth().testTag(tag).clickable(onClick = onClick).padding(16.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the caption all leftover width and pushes the arrow to the row's end.
        Text(text, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // No content description: the arrow is decorative, and the row's text already says what it
        // opens.
        Icon(Icons.AutoMirrored.Filled.KeyboardArrowRight, contentDescription = null)
    }
}

/**
 * Unlike LinkRow, the row itself is not clickable; only the Switch toggles. The two tags let tests
 * target either the row or the switch.
 */
@Composable
private fun SwitchRow(text: String, checked: Boolean, rowTag: String, switchTag: String, onChange: (Boolean) -> Unit) {
    Row(
        Modifier.fillMaxWidth().testTag(rowTag).padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(text, Modifier.weight(1f), style = MaterialTheme.typography.bodyLarge)
        // The Switch hands onChange the new checked value, which goes straight to the view model
        // method.
        Switch(checked = checked, onCheckedChange = onChange, modifier = Modifier.testTag(switchTag))
    }
}
