/*
 * User administration through UsersScreen, its dialogs and UsersViewModel on the real repositories
 * against stubs/server: a user is created from the create dialog, blocked (and then refused at
 * login) and unblocked, given a new password, and one of his sessions is revoked; the role filter
 * lists only that role.
 */
package ru.priravex.app.ui.users

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import ru.priravex.app.ui.users.dialogs.CreateUserDialogTags
import ru.priravex.stub.StubSeed

/**
 * Each test signs in through the graph and creates a fresh UsersViewModel, which loads on its own;
 * only the create test puts the screen on display. Actions are called on the view model in
 * open…-then-act order, and the results are awaited in its state. Results are also checked from
 * outside the view model: by logging in through the auth repository, or by reading the session
 * record in the stub store.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class UsersTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    /**
     * Lazy, so the graph is built inside a test after the rules have started.
     */
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }
    private fun viewModel() = UsersViewModel(graph.usersRepository, graph.tokenStorage)
    /**
     * Null when the current list holds no user with that login.
     */
    private fun UsersViewModel.user(login: String) = state.value.users.firstOrNull { it.login == login }
    /**
     * Calls the repository directly and returns its ApiResult, so a refusal is asserted rather
     * than thrown.
     */
    private fun login(login: String, password: String) = runBlocking { graph.authRepository.login(login, password, true) }

    @Test
    fun userIsCreatedFromTheDialog() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        compose.setContent { UsersScreen(model = vm) }
        awaitMain { vm.state.value.users.isNotEmpty() }

        // Opened on the view model itself; the fields are then filled in through their tags.
        vm.openCreate()
        compose.onNodeWithTag(CreateUserDialogTags.FULL_NAME_FIELD).performTextInput("Лебедев Максим")
        compose.onNodeWithTag(CreateUserDialogTags.LOGIN_FIELD).performTextInput("lebedev")
        compose.onNodeWithTag(CreateUserDialogTags.PASSWORD_FIELD).performTextInput("secret1")
        compose.onNodeWithTag(CreateUserDialogTags.CONFIRM_BTN).performClick()

        awaitMain { vm.user("lebedev") != null }
        assertFalse(vm.state.value.showCreateDialog)
        // The dialog gets no role, and the created user has the role "master".
        assertEquals("master", vm.user("lebedev")!!.role)
        assertTrue(login("lebedev", "secret1") is ApiResult.Success)
    }

    @Test
    fun blockUnblockAndResetPassword() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        // No content is set in this test; the view model loads the list without the screen.
        awaitMain { vm.user("master2") != null }
        val master2 = vm.user("master2")!!

        vm.openBlockConfirm(master2)
        vm.block(master2.id)
        awaitMain { vm.user("master2")?.isActive == false }
        assertFalse(vm.state.value.showBlockConfirm)
        // A blocked user's login fails with code 403.
        assertEquals(403, (login("master2", "master123") as ApiResult.Error).code)
        // Signs in as admin again before the next admin action.
        graph.signIn("admin", "admin123")

        vm.unblock(master2.id)
        awaitMain { vm.user("master2")?.isActive == true }

        vm.openResetPassword(master2)
        vm.resetPassword(master2.id, "newpass1")
        awaitMain { !vm.state.value.showResetPasswordDialog }
        // After the reset, the old password is refused and the new one works.
        assertTrue(login("master2", "master123") is ApiResult.Error)
        assertTrue(login("master2", "newpass1") is ApiResult.Success)
    }

    @Test
    fun sessionOfAnotherUserIsRevoked() {
        // Signing in as master1 first gives that user a session; signing in as admin afterwards
        // makes the graph act as admin.
        graph.signIn("master1", "master123")
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        awaitMain { vm.user("master1") != null }

        vm.openSessions(vm.user("master1")!!)
        awaitMain { !vm.state.value.isLoadingSessions && vm.state.value.sessions.isNotEmpty() }
        // Takes a session that has not been revoked yet, so the change to revokedAt is visible.
        val session = vm.state.value.sessions.first { it.revokedAt == null }
        vm.revokeSession(StubSeed.MASTER1_ID, session.id)
        // Waits for the list in the view model's state to show the revocation, then checks the
        // stub store's own record.
        awaitMain { vm.state.value.sessions.first { it.id == session.id }.revokedAt != null }
        assertNotNull(stub.server.store.sessions.first { it.id == session.id }.revokedAt)

        vm.closeSessions()
        // Closing the sessions view clears the selected user id.
        assertEquals(null, vm.state.value.sessionsUserId)
    }

    @Test
    fun roleFilterListsOnlyThatRole() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        // With all roles listed there are five users, two of whom are masters.
        awaitMain { vm.state.value.users.size == 5 }

        vm.onFilterChange(UsersFilter.MASTER)
        awaitMain { !vm.state.value.isLoading && vm.state.value.users.size == 2 }
        assertTrue(vm.state.value.users.all { it.role == "master" })

        vm.onFilterChange(UsersFilter.ALL)
        // Switching back to ALL must restore the full list of five.
        awaitMain { !vm.state.value.isLoading && vm.state.value.users.size == 5 }
    }
}
