/*
 * The action journal through JournalViewModel as the DI component builds it, against stubs/server:
 * a date range with an action-type filter lists only those entries, the whole day pages by 100, and
 * a master is refused the organisation's journal.
 */
package ru.priravex.app.ui.journal

import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.ZoneOffset
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
import ru.priravex.app.testing.createOrder
import ru.priravex.app.testing.signIn

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class JournalViewModelTest {
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    private fun journal() = JournalViewModel(graph.actionLogRepository, graph.usersRepository).also { vm ->
        awaitMain { vm.state.value.loadedCount > 0 || vm.state.value.error != null }
    }

    /** Runs [action] and waits for the list it asks for (the search hop makes the state lag the pager). */
    private fun JournalViewModel.loading(action: JournalViewModel.() -> Unit) {
        val old = state.value.logs
        action()
        awaitMain { state.value.logs !== old && !state.value.isLoading && !state.value.isLoadingMore }
    }

    @Test
    fun rangeAndTypeFilterThenPaging() {
        graph.signIn("admin", "admin123")
        val order = graph.createOrder(workCost = 500.0)
        graph.act(order.id, "take_to_work")
        repeat(60) {
            graph.act(order.id, "pause")
            graph.act(order.id, "resume")
        }
        graph.signIn("manager", "manager123")
        val today = LocalDate.now(ZoneOffset.UTC).toString()
        val vm = journal()

        vm.loading { applyFilters(today, today, null, "pause") }
        assertEquals(60, vm.state.value.logs.size)
        assertTrue(vm.state.value.logs.all { it.actionType == "pause" && it.createdAt.startsWith(today) })
        assertFalse(vm.state.value.hasMore)

        // The whole day: a full first page of 100, then the rest.
        vm.loading { applyFilters(today, today, null, null) }
        assertEquals(100, vm.state.value.logs.size)
        assertTrue(vm.state.value.hasMore)
        vm.loading { loadMore() }
        assertTrue(vm.state.value.logs.size > 120)
        assertEquals(vm.state.value.logs.size, vm.state.value.logs.map { it.id }.toSet().size)
        assertFalse(vm.state.value.hasMore)
    }

    @Test
    fun masterIsRefusedTheOrganisationJournal() {
        graph.signIn("master1", "master123")
        val vm = journal()
        assertNotNull(vm.state.value.error)
        assertEquals(0, vm.state.value.loadedCount)
    }
}
