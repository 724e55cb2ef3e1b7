/*
 * Drives the real app for the start tests and the start launcher: launches MainActivity (with an
 * optional launch intent's extras) after initialising Firebase as the system would, and signs in
 * through the login screen, waiting on the screens' test tags, texts and toasts.
 */
package ru.priravex.app.start

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import org.robolectric.shadows.ShadowToast
import ru.priravex.app.MainActivity
import ru.priravex.app.ui.auth.LoginTags
import ru.priravex.app.ui.main.MainTags

fun launchApp(extras: Map<String, String> = emptyMap()): ActivityScenario<MainActivity> {
    val context = ApplicationProvider.getApplicationContext<Context>()
    // Android creates the manifest's FirebaseInitProvider at process start, Robolectric does not:
    // do its work (once per application; FirebaseApp outlives a test's application otherwise).
    if (FirebaseApp.getApps(context).none { it.applicationContext === context }) {
        FirebaseApp.clearInstancesForTest()
        FirebaseApp.initializeApp(context)
    }
    val intent = Intent(context, MainActivity::class.java)
    extras.forEach { (k, v) -> intent.putExtra(k, v) }
    return ActivityScenario.launch(intent)
}

fun ComposeTestRule.waitForTag(tag: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty() }

fun ComposeTestRule.waitForText(text: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

/** Waits, letting the UI settle, until [text] is the latest toast. */
fun ComposeTestRule.waitForToast(text: String, timeoutMs: Long = 20_000) =
    waitUntil(timeoutMs) { waitForIdle(); ShadowToast.getTextOfLatestToast() == text }

fun ComposeTestRule.hasTag(tag: String) = onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

fun ComposeTestRule.hasText(text: String) = onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

/** Types the credentials on the login screen and submits them. */
fun ComposeTestRule.signIn(login: String, password: String) {
    waitForTag(LoginTags.SUBMIT)
    if (login.isNotEmpty()) onNodeWithTag(LoginTags.LOGIN).performTextInput(login)
    if (password.isNotEmpty()) onNodeWithTag(LoginTags.PASSWORD).performTextInput(password)
    onNodeWithTag(LoginTags.SUBMIT).performClick()
}

fun tab(route: String) = MainTags.TAB_PREFIX + route
