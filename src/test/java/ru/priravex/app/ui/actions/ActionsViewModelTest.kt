/*
 * My actions through ActionsViewModel as the DI component builds it, against stubs/server: after
 * the master takes an order to work, "today" lists that action and none of the master's own seeded
 * actions from five days ago, which the week and all-time periods include.
 */
package ru.priravex.app.ui.actions

import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.act
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ActionsViewModelTest {
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    @Test
    fun myActionsAfterTakingAnOrderToWork() {
        graph.signIn("master1", "master123")
        // Seeded order 1004 is NEW and assigned to master1.
        graph.act(StubSeed.ORDER_IDS[3], "take_to_work")
        val vm = ActionsViewModel(graph.actionLogRepository)
        fun ActionsViewModel.settle() = awaitMain { !state.value.isLoading }

        vm.load()
        vm.settle()
        val today = vm.state.value
        assertNull(today.error)
        assertEquals(ActionsFilter.TODAY, today.filter)
        val taken = today.actions.first()
        assertEquals("take_to_work", taken.actionType)
        assertEquals(1004L, taken.orderNumber)
        assertTrue(today.actions.all { it.userId == StubSeed.MASTER1_ID })
        val threeDaysAgo = Instant.now().minus(3, ChronoUnit.DAYS).toString()
        assertTrue(today.actions.none { it.createdAt < threeDaysAgo })

        for (period in listOf(ActionsFilter.WEEK, ActionsFilter.ALL)) {
            vm.onFilterChange(period)
            vm.settle()
            assertTrue(vm.state.value.actions.any { it.createdAt < threeDaysAgo && it.actionType == "complete" })
        }
    }
}
