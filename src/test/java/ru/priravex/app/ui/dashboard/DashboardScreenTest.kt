/*
 * The manager's dashboard screen driven with its view model: the top-masters rows and the recent
 * actions are drawn from the server's data, a master's row opens that employee and an action's
 * order link opens the order.
 */
package ru.priravex.app.ui.dashboard

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn

/**
 * Rule order 0 is outermost, so the stub server is up before the other two rules start and down
 * only after they finish.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DashboardScreenTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    @Test
    fun masterRowOpensEmployeeAndActionOpensOrder() {
        // The manager's session is used because the manager's layout is the one that includes top
        // masters and recent actions.
        graph.signIn("manager", "manager123")
        val vm = with(graph) { DashboardViewModel(reportsRepository, ordersRepository, partsRepository, actionLogRepository, tokenStorage) }
        val opened = mutableListOf<String>()
        compose.setContent {
            // Both callbacks append to one list, so the final equality checks which callbacks
            // fired and in what order.
            DashboardScreen(onOpenEmployee = { opened += "employee:$it" }, viewModel = vm, onOpenOrder = { opened += "order:$it" })
        }
        // Loading can finish in several steps, so the wait is for all three parts; waitForIdle
        // then lets composition catch up with the final state before nodes are looked up.
        awaitMain { vm.state.value.let { it.topMasters.isNotEmpty() && it.recentActions != null && !it.isLoading } }
        compose.waitForIdle()

        val top = vm.state.value.topMasters.first()
        compose.onNodeWithTag(DashboardTags.TOP_MASTER_PREFIX + top.userId).performScrollTo().performClick()
        // The first action with an order id is used, because only those actions have an order link
        // to click.
        val action = vm.state.value.recentActions!!.first { it.orderId != null }
        // Several actions can concern the same order and show the same link text, so onFirst picks
        // one of the matching nodes.
        compose.onAllNodesWithText("Заказ ${action.orderId}").onFirst().performScrollTo().performClick()

        assertEquals(listOf("employee:${top.userId}", "order:${action.orderId}"), opened)
    }
}
