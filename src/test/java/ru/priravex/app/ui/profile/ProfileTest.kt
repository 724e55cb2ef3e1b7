/*
 * The profile and password through ProfileScreen, SessionsScreen and ProfileViewModel on the real
 * repositories against stubs/server: the profile shows the user and his statistics, a photo is
 * uploaded and then deleted from the avatar sheet, the logout card ends the session, the password
 * change refuses a wrong current password and replaces the right one, and the user's own sessions
 * are listed with another one revoked.
 */
package ru.priravex.app.ui.profile

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.navigation.compose.rememberNavController
import androidx.test.core.app.ApplicationProvider
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ProfileTest {
    /**
     * Rules apply in order 0 to 2, so the stub server is the outermost rule. It is up before the
     * compose host and the compose rule start, and it is torn down after them.
     */
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    /**
     * A getter, so each read fetches the application context afresh rather than holding one from
     * construction.
     */
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the graph is built on first use inside the test body, after the rules have started.
     */
    private val graph by lazy { TestGraph(context) }
    /**
     * Each call builds a new view model on the graph's repositories and settings storage.
     */
    private fun viewModel() = ProfileViewModel(graph.authRepository, graph.usersRepository, graph.settingsStorage)

    @Test
    fun profileShowsUserAndStatsAndChangesAvatar() {
        graph.signIn("master1", "master123")
        val vm = viewModel()
        compose.setContent { ProfileScreen(onLoggedOut = {}, onOpenSettings = {}, viewModel = vm) }
        // Waiting for stats keeps the text assertions below from running against a screen that has
        // not loaded yet.
        awaitMain { vm.state.value.stats != null }
        compose.onNodeWithTag(ProfileTags.FULL_NAME).assertTextContains("Сидоров Алексей Петрович")
        // With substring = true, any node text containing "1" passes, so a text such as
        // "Выполнено: 1" matches as well as a bare "1".
        compose.onNodeWithTag(ProfileTags.STAT_COMPLETED).assertTextContains("1", substring = true)

        // 64 bytes valued 0 to 63, so the size seen on the server shows whether the whole file
        // arrived.
        val photo = File(context.cacheDir, "me.png").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        vm.uploadAvatar(Uri.fromFile(photo))
        awaitMain { vm.state.value.user?.avatarUrl != null }
        // The same store object is read again after the deletion. The final assertNull relies on
        // the server clearing its avatar field in place.
        val me = stub.server.store.users.first { it.id == StubSeed.MASTER1_ID }
        assertEquals(64, me.avatar?.size)

        // The delete action sits in the sheet that opens from a tap on the avatar.
        compose.onNodeWithTag(ProfileTags.AVATAR).performClick()
        compose.onNodeWithTag(ProfileTags.SHEET_DELETE_IMAGE).performClick()
        // Both conditions are awaited, so the server check only runs once the view model has
        // finished the deletion.
        awaitMain { vm.state.value.user?.avatarUrl == null && !vm.state.value.isUploadingAvatar }
        assertNull(me.avatar)
    }

    @Test
    fun logoutCardEndsSession() {
        graph.signIn("master1", "master123")
        // Set by the onLoggedOut callback, which is the only sign the test gets that the screen
        // finished logging out.
        var loggedOut = false
        compose.setContent { ProfileScreen(onLoggedOut = { loggedOut = true }, onOpenSettings = {}, viewModel = viewModel()) }
        // Counting all matching nodes does not fail while the card is still absent, unlike
        // asserting on a single node.
        awaitMain { compose.onAllNodesWithTag(ProfileTags.LOGOUT_CARD).fetchSemanticsNodes().isNotEmpty() }
        // The card may lie below the visible area, so it is scrolled to before the click.
        compose.onNodeWithTag(ProfileTags.LOGOUT_CARD).performScrollTo().performClick()
        awaitMain { loggedOut }
        // Logout is checked on both sides: no local tokens remain, and every master1 session on
        // the server carries a revocation time.
        assertFalse(graph.tokenStorage.hasTokens())
        assertTrue(stub.server.store.sessions.filter { it.user.id == StubSeed.MASTER1_ID }.all { it.revokedAt != null })
    }

    @Test
    fun changePasswordRefusesWrongCurrentAndReplacesPassword() {
        graph.signIn("master2", "master123")
        val vm = viewModel()
        // A wrong current password must produce an error in state.
        vm.changePassword("wrong", "secret77")
        awaitMain { vm.state.value.error != null }
        // The first error is cleared, so the assertNull on error after the second change proves
        // that change did not fail.
        vm.clearMessages()

        vm.changePassword("master123", "secret77")
        awaitMain { vm.state.value.successMessage != null }
        assertNull(vm.state.value.error)
        // Checked straight against the server: the old password no longer logs in, and the new one
        // does.
        assertTrue(runBlocking { graph.authRepository.login("master2", "master123", true) } is ApiResult.Error)
        assertTrue(runBlocking { graph.authRepository.login("master2", "secret77", true) } is ApiResult.Success)
    }

    @Test
    fun ownSessionsListedAndAnotherRevoked() {
        // Two sign-ins as the same user make two sessions. The id read after the first is the
        // other session, and the id read after the second is the current one.
        graph.signIn("master1", "master123")
        val other = graph.tokenStorage.getSessionId()!!
        graph.signIn("master1", "master123")
        val current = graph.tokenStorage.getSessionId()!!
        val vm = viewModel()
        compose.setContent { SessionsScreen(navController = rememberNavController(), viewModel = vm) }
        awaitMain { vm.state.value.sessions.size == 2 }
        // Only the current session's card carries the "Это устройство" marker.
        compose.onNode(hasTestTag(SessionsTags.CARD_PREFIX + current) and hasAnyDescendant(hasText("Это устройство"))).assertExists()

        // onNode needs exactly one match, so the screen must show "Завершить" on only one card:
        // the other session's.
        compose.onNode(hasText("Завершить")).performClick()
        awaitMain { vm.state.value.sessions.firstOrNull { it.id == other }?.revokedAt != null }
        assertNotNull(stub.server.store.sessions.first { it.id == other }.revokedAt)
        assertNull(stub.server.store.sessions.first { it.id == current }.revokedAt)
        // Once revoked, the other session offers no button, yet its card stays listed.
        compose.onNodeWithText("Завершить").assertDoesNotExist()
        compose.onNodeWithTag(SessionsTags.CARD_PREFIX + other).assertIsDisplayed()
    }
}
