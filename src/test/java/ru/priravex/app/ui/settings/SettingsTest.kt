/*
 * The theme through SettingsScreen and SettingsViewModel: the light-theme switch is stored in
 * SettingsStorage and read back by a fresh storage and by the profile's view model.
 */
package ru.priravex.app.ui.settings

import android.content.Context
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.storage.SettingsStorage
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.ui.profile.ProfileViewModel

/**
 * Runs the stub server rule outside the host rule and the compose rule innermost, since JUnit
 * applies lower rule orders as outer wrappers. The lazy graph is only built inside the test body,
 * so it is created after all three rules have started. The one test takes a single value through
 * three holders: the screen's switch writes through the graph's SettingsStorage, a separate
 * SettingsStorage instance reads it back, and a ProfileViewModel built afterwards on the graph's
 * storage must report the same value.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SettingsTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    /**
     * A getter, so the application context is fetched on each access rather than once at
     * construction time.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val graph by lazy { TestGraph(context) }

    @Test
    fun lightThemeSwitchStoredAndReadBack() {
        compose.setContent { SettingsScreen(navController = rememberNavController(), viewModel = SettingsViewModel(graph.settingsStorage)) }
        // Asserting "off" before the click shows the switch starts unset, so the later "on" can
        // only come from the click.
        compose.onNodeWithTag(SettingsTags.LIGHT_THEME_SWITCH).assertIsOff().performClick()
        compose.onNodeWithTag(SettingsTags.LIGHT_THEME_SWITCH).assertIsOn()

        // A second storage instance is used here, so the check does not depend on the instance the
        // settings view model wrote through; first() takes the current value of the flow.
        assertTrue(runBlocking { SettingsStorage(context).isLightTheme.first() })
        val profile = ProfileViewModel(graph.authRepository, graph.usersRepository, graph.settingsStorage)
        // The profile view model is created after the write, so its state must come from what was
        // already stored, not from a live update.
        awaitMain { profile.state.value.isLightTheme }
    }
}
