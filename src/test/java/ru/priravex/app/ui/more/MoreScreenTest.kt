/*
 * The More menu shows each role its cards (the admin the dashboard and the journal, the
 * manager the stock and no journal, the master neither reports nor employees) and each card calls
 * its own callback.
 */
package ru.priravex.app.ui.more

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.model.UserRole
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.TestApp

/**
 * One composition serves all three roles: role is snapshot state, so assigning it recomposes
 * MoreScreen in place. Each callback appends its own name to taps, so a single list comparison
 * shows that every tapped card reached its own callback, in tap order. Cards missing for a role
 * are checked with assertDoesNotExist.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MoreScreenTest {
    @get:Rule(order = 0) val host = ComposeHostRule()
    @get:Rule(order = 1) val compose = createComposeRule()

    @Test
    fun cardsFollowTheRoleAndCallTheirCallbacks() {
        // Snapshot state: a later assignment recomposes the screen without a second setContent.
        var role by mutableStateOf(UserRole.ADMIN)
        val taps = mutableListOf<String>()
        compose.setContent {
            MoreScreen(
                role = role,
                onClientsClick = { taps += "clients" },
                onReportsClick = { taps += "reports" },
                onEmployeesClick = { taps += "employees" },
                onSettingsClick = { taps += "settings" },
                onLogoutClick = { taps += "logout" },
                onDashboardClick = { taps += "dashboard" },
                onJournalClick = { taps += "journal" },
                onStockClick = { taps += "stock" },
            )
        }
        for (tag in listOf(MoreTags.CLIENTS, MoreTags.DASHBOARD, MoreTags.JOURNAL, MoreTags.REPORTS, MoreTags.LOGOUT)) {
            // Scrolling first brings each card on screen before the click.
            compose.onNodeWithTag(tag).performScrollTo().performClick()
        }
        assertEquals(listOf("clients", "dashboard", "journal", "reports", "logout"), taps)
        compose.onNodeWithTag(MoreTags.STOCK).assertDoesNotExist()

        role = UserRole.MANAGER
        // The manager's stock card is tapped here; the last assertion confirms it reached
        // onStockClick.
        compose.onNodeWithTag(MoreTags.STOCK).performScrollTo().performClick()
        compose.onNodeWithTag(MoreTags.JOURNAL).assertDoesNotExist()
        compose.onNodeWithTag(MoreTags.DASHBOARD).assertDoesNotExist()

        role = UserRole.MASTER
        compose.onNodeWithTag(MoreTags.REPORTS).assertDoesNotExist()
        compose.onNodeWithTag(MoreTags.EMPLOYEES).assertDoesNotExist()
        // Settings stays for the master.
        compose.onNodeWithTag(MoreTags.SETTINGS).assertExists()
        assertEquals("stock", taps.last())
    }
}
