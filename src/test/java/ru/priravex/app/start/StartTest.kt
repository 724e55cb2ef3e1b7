/*
 * The app from its start: MainActivity under the application the manifest
 * names (PriravexApp, with its real DI component), against stubs/server in-process. The splash
 * offers updates or goes on to login; the login form refuses empty and wrong input; logout returns
 * to login and clears notifications; a registered organisation's admin can sign in; a paid
 * organisation's admin is not blocked; a notification tap opens its chat only for the session it
 * was sent to.
 */
package ru.priravex.app.start

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.priravex.app.PriravexApp
import ru.priravex.app.data.storage.TokenStorage
import ru.priravex.app.push.PushNavigation
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.ui.auth.LoginTags
import ru.priravex.app.ui.auth.RegisterTags
import ru.priravex.app.ui.main.MainTags
import ru.priravex.app.ui.navigation.Routes
import ru.priravex.app.ui.profile.ProfileTags
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
class StartTest {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    /**
     * stub is the outer rule, so the server is running before the compose rule starts and is
     * stopped after it.
     */
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * PushNavigation is a singleton whose target would otherwise carry over into the next test in
     * the same process.
     */
    @After fun clearPush() = PushNavigation.clear()

    @Test
    fun startGoesFromSplashToLogin() {
        // Confirms that the manifest's application is running, not TestApp.
        assertTrue(context is PriravexApp)
        launchApp().use {
            rule.waitForTag(LoginTags.SUBMIT)
            assertFalse(rule.hasTag(MainTags.BOTTOM_BAR))
        }
    }

    @Test
    fun splashShowsRequiredUpdateAndOffersAvailableOne() {
        // The minimum supported version equals the offered one, so the update is required and the
        // login form never appears.
        stub.server.offerRelease("2.0.0", minSupported = "2.0.0")
        launchApp().use {
            rule.waitForText("Требуется обновление")
            assertFalse(rule.hasTag(LoginTags.SUBMIT))
        }
        // A fresh launch sees the new offer without a minimum, which is only available. "Позже"
        // dismisses it and the splash continues to login.
        stub.server.offerRelease("1.2.0")
        launchApp().use {
            rule.waitForText("Доступно обновление")
            rule.onNodeWithText("Позже").performClick()
            rule.waitForTag(LoginTags.SUBMIT)
        }
    }

    @Test
    fun loginRefusesEmptyFieldAndWrongPassword() {
        launchApp().use {
            // signIn types nothing into an empty field, so the form is submitted with the login
            // alone.
            rule.signIn("admin", "")
            rule.onNodeWithTag(LoginTags.ERROR).assertTextEquals("Введите логин и пароль")

            // The login field still holds "admin"; only the password is typed now.
            rule.onNodeWithTag(LoginTags.PASSWORD).performTextInput("wrong")
            rule.onNodeWithTag(LoginTags.SUBMIT).performClick()
            rule.waitForText("Неверный логин или пароль")
            assertFalse(rule.hasTag(MainTags.BOTTOM_BAR))
            // A new TokenStorage over the same preferences finds nothing, so a failed login saves
            // no tokens.
            assertFalse(TokenStorage(context).hasTokens())
        }
    }

    @Test
    fun logoutReturnsToLoginAndClearsNotifications() {
        launchApp().use {
            rule.signIn("master1", "master123")
            rule.waitForTag(tab(Routes.PROFILE))
            val notifications = context.getSystemService(NotificationManager::class.java)
            // The notification is posted directly on a "test" channel rather than through push, so
            // logout must clear any of the app's notifications, not only its own.
            notifications.notify(7, Notification.Builder(context, "test").setSmallIcon(android.R.drawable.ic_dialog_email).build())

            rule.onNodeWithTag(tab(Routes.PROFILE)).performClick()
            rule.waitForTag(ProfileTags.LOGOUT_CARD)
            // Scrolls first, because the logout card may lie below the visible part of the profile
            // screen.
            rule.onNodeWithTag(ProfileTags.LOGOUT_CARD).performScrollTo().performClick()

            rule.waitForTag(LoginTags.SUBMIT)
            assertFalse(TokenStorage(context).hasTokens())
            assertEquals(0, notifications.activeNotifications.size)
        }
    }

    @Test
    fun registeredOrganisationsAdminSignsIn() {
        launchApp().use {
            rule.waitForTag(LoginTags.REGISTER)
            rule.onNodeWithTag(LoginTags.REGISTER).performScrollTo().performClick()
            // Each field is scrolled into view before typing, since the registration form is
            // longer than the screen.
            mapOf(
                RegisterTags.STO_NAME to "Автосервис «Север»", RegisterTags.LOGIN to "north",
                RegisterTags.EMAIL to "north@site.example", RegisterTags.PASSWORD to "north123",
                RegisterTags.INN to "7701234567", RegisterTags.OGRN to "1027700000001",
                RegisterTags.ADDRESS to "Мурманск, ул. Северная, 1",
            ).forEach { (tag, text) -> rule.onNodeWithTag(tag).performScrollTo().performTextInput(text) }
            rule.onNodeWithTag(RegisterTags.AGREED).performScrollTo().performClick()
            rule.onNodeWithTag(RegisterTags.SUBMIT).performScrollTo().performClick()

            // DONE appears only after the server accepted the registration; "Войти" returns to the
            // login form for the new account.
            rule.waitForTag(RegisterTags.DONE)
            rule.onNodeWithText("Войти").performClick()
            rule.signIn("north", "north123")
            rule.waitForTag(tab(Routes.USERS))
        }
    }

    @Test
    fun paidOrganisationsAdminIsNotBlocked() {
        // The seeded organisation is unpaid by default, where its admin gets the subscription
        // dialog.
        stub.server.setOrganizationPaid()
        launchApp().use {
            rule.signIn("admin", "admin123")
            rule.waitForTag(tab(Routes.USERS))
            // Lets the UI settle so that a dialog, if one were shown, would exist before its
            // absence is asserted.
            rule.waitForIdle()
            assertFalse(rule.hasText(SUBSCRIPTION_TITLE))
        }
    }

    @Test
    fun notificationTapOpensChatOnlyForItsSession() {
        launchApp().use {
            rule.signIn("master1", "master123")
            rule.waitForTag(tab(Routes.ORDERS))
        }
        // Read after the first scenario closes: the tokens persist across launches, so both later
        // launches start signed in with this session.
        val session = TokenStorage(context).getSessionId()!!

        // The launch extras have the same keys the notification's tap intent carries, so this
        // launch behaves like that tap.
        launchApp(push(session)).use {
            rule.waitForText(OPEN_CHAT_INPUT)
            assertTrue(rule.hasText("Общий чат"))
        }

        // For another session the push is discarded: the usual tabs open, no chat is shown and
        // PushNavigation holds no target.
        launchApp(push("another-session")).use {
            rule.waitForTag(tab(Routes.ORDERS))
            rule.waitForIdle()
            assertFalse(rule.hasText(OPEN_CHAT_INPUT))
            assertNull(PushNavigation.target.value)
        }
    }

    private fun push(session: String) = mapOf(
        "push_session" to session, "push_chat" to StubSeed.GROUP_CHAT_ID, "push_kind" to "messenger",
    )

    companion object {
        // Shared with RoleTabsTest, which checks the same dialog title for each role.
        const val SUBSCRIPTION_TITLE = "Подписка не оплачена"
        /** The message field's placeholder: only an open chat shows it. */
        const val OPEN_CHAT_INPUT = "Сообщение"
    }
}
