/*
 * Analytics events under the application the manifest names (PriravexApp, which activates
 * AppMetrica at start), against stubs/server: an order created through CreateOrderViewModel, built
 * as the DI component builds it, is reported as the order_created event with its id, and a sign-in
 * through the login screen as login_success, which a wrong password is not (the AppMetrica stand-in
 * writes each event to the log under the tag "AppMetrica").
 */
package ru.priravex.app.start

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog
import ru.priravex.app.PriravexApp
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.app.ui.auth.LoginTags
import ru.priravex.app.ui.main.MainTags
import ru.priravex.app.ui.orders.create.CreateOrderViewModel
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
class AnalyticsTest {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    private fun reported(event: String) = ShadowLog.getLogsForTag("AppMetrica").any { it.msg.startsWith(event) }

    @Test
    fun createdOrderIsReported() {
        val app = ApplicationProvider.getApplicationContext<PriravexApp>()
        val graph = TestGraph(app)
        graph.signIn("admin", "admin123")
        val vm = CreateOrderViewModel(graph.clientsRepository, graph.carsRepository, graph.ordersRepository, graph.usersRepository)
        awaitMain { vm.state.value.clientSearchResults.isNotEmpty() }
        vm.selectClient(vm.state.value.clientSearchResults.first { it.id == StubSeed.CLIENT_IDS[0] })
        awaitMain { vm.state.value.availableCars.isNotEmpty() }
        vm.selectCar(vm.state.value.availableCars.first())
        vm.onClientNotesChange("Замена масла")
        vm.submit()
        awaitMain { vm.state.value.createdOrderId != null || vm.state.value.error != null }

        val id = vm.state.value.createdOrderId
        assertTrue(stub.server.store.orders.any { it.id == id })
        assertTrue(ShadowLog.getLogsForTag("AppMetrica").any { it.msg.startsWith("order_created") && "order_id=$id" in it.msg })
    }

    @Test
    fun signInThroughTheLoginScreenIsReported() {
        launchApp().use {
            rule.signIn("admin", "wrong")
            rule.waitForText("Неверный логин или пароль")
            assertFalse(reported("login_success"))

            rule.onNodeWithTag(LoginTags.PASSWORD).performTextReplacement("admin123")
            rule.onNodeWithTag(LoginTags.SUBMIT).performClick()
            rule.waitForTag(MainTags.BOTTOM_BAR)
            assertTrue(reported("login_success"))
        }
    }
}
