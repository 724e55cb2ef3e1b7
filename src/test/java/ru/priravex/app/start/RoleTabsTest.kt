/*
 * Login per role, from MainActivity against stubs/server: signing in opens the role's tabs
 * (each with the chats tab last), the supplier gets the supplier screen instead, and the unpaid
 * organisation's admin and manager get the subscription dialog while the others do not.
 */
package ru.priravex.app.start

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.ParameterizedRobolectricTestRunner
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.ui.main.MainTags
import ru.priravex.app.ui.navigation.Routes

@RunWith(ParameterizedRobolectricTestRunner::class)
class RoleTabsTest(
    private val login: String,
    private val password: String,
    private val tabs: List<String>,
    private val blocked: Boolean,
) {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    @Test
    fun signInOpensTheRolesTabs() {
        launchApp().use {
            rule.signIn(login, password)
            if (tabs.isEmpty()) {
                rule.waitForText("Снабжение")
            } else {
                rule.waitForTag(tab("messenger"))
            }
            rule.waitForIdle()
            val shown = rule.onAllNodes(isTab).fetchSemanticsNodes()
                .map { it.config[SemanticsProperties.TestTag].removePrefix(MainTags.TAB_PREFIX) }
            assertEquals(if (tabs.isEmpty()) emptyList() else tabs + "messenger", shown)
            assertEquals(blocked, rule.hasText(StartTest.SUBSCRIPTION_TITLE))
        }
    }

    companion object {
        private val isTab = SemanticsMatcher("is a tab") {
            it.config.getOrElseNullable(SemanticsProperties.TestTag) { null }?.startsWith(MainTags.TAB_PREFIX) == true
        }

        @JvmStatic
        @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
        fun roles() = listOf(
            arrayOf("master1", "master123", listOf(Routes.ORDERS, Routes.STOCK, Routes.ACTIONS, Routes.PROFILE), false),
            arrayOf("admin", "admin123", listOf(Routes.USERS, Routes.ORDERS, Routes.STOCK, Routes.MORE), true),
            arrayOf("manager", "manager123", listOf(Routes.DASHBOARD, Routes.ORDERS, Routes.JOURNAL, Routes.MORE), true),
            // No tabs: the supplier screen («Снабжение») instead.
            arrayOf("supplier", "supplier123", emptyList<String>(), false),
        )
    }
}
