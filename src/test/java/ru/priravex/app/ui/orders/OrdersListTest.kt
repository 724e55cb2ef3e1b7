/*
 * The orders list through OrdersListScreen and OrdersListViewModel, built as the DI component
 * builds it, on stubs/server's seeded orders (1001-1005): the status chips and the search narrow
 * the list the server sends; then the rules the list rests on: server filters (master, status) with
 * the local client search and the reset, and paging, where a period start pulls further pages by
 * itself.
 */
package ru.priravex.app.ui.orders

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import android.os.Looper
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.ui.orders.list.OrdersListScreen
import ru.priravex.app.ui.orders.list.OrdersListTags
import ru.priravex.app.ui.orders.list.OrdersListViewModel
import ru.priravex.app.ui.orders.list.OrdersFilter
import ru.priravex.app.util.DateRange
import ru.priravex.stub.Order
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OrdersListTest {
    @get:Rule(order = 0) val host = ComposeHostRule()
    @get:Rule(order = 1) val stub = StubServerRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    private fun viewModel() = OrdersListViewModel(
        graph.ordersRepository, graph.tokenStorage, graph.clientsRepository, graph.carsRepository, SavedStateHandle(),
    )

    /** Waits on the main looper, moving its clock on so the search debounce runs. */
    private fun settle(condition: () -> Boolean) = awaitMain {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        condition()
    }

    private fun OrdersListViewModel.numbers() = state.value.orders.map { it.orderNumber }.toSet()

    @Test
    fun statusChipAndSearchNarrowTheServersOrders() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        compose.setContent { OrdersListScreen(onNavigateToOrder = {}, onNavigateToCreate = {}, topBarActions = {}, viewModel = vm) }
        settle { vm.numbers().size == 5 }

        compose.onNodeWithTag(OrdersListTags.FILTER_PREFIX + OrdersFilter.COMPLETED.name).performClick()
        settle { vm.numbers() == setOf(1001L, 1005L) }
        compose.onNodeWithTag(OrdersListTags.CARD_PREFIX + StubSeed.ORDER_IDS[4]).assertExists()
        compose.onNodeWithTag(OrdersListTags.CARD_PREFIX + StubSeed.ORDER_IDS[3]).assertDoesNotExist()

        // Order 1005 is on Kia В456ОР77; the plate matches typed in Latin look-alikes and spaces.
        compose.onNodeWithTag("search_field").performTextInput("b 456")
        settle { vm.numbers() == setOf(1005L) }
        compose.onNodeWithTag(OrdersListTags.CARD_PREFIX + StubSeed.ORDER_IDS[0]).assertDoesNotExist()
    }

    @Test
    fun serverFiltersClientSearchAndReset() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        settle { vm.numbers().size == 5 }

        vm.onMasterChange(Choice(StubSeed.MASTER2_ID, "Кузнецов"))
        settle { vm.numbers() == setOf(1003L, 1005L) }
        vm.onFilterChange(OrdersFilter.PAUSED)
        settle { vm.numbers() == setOf(1003L) }

        // The admin's search also matches orders whose car belongs to a client found by name.
        vm.resetFilters()
        vm.onQueryChange("Волкова")
        settle { vm.numbers() == setOf(1002L, 1005L) }

        vm.resetFilters()
        settle { vm.numbers().size == 5 }
    }

    @Test
    fun periodStartPullsFurtherPages() {
        val store = stub.server.store
        val org = store.orgs.first()
        repeat(150) { i ->
            store.orders += Order(
                "bulk-$i", org, 2000L + i, StubSeed.CAR_IDS[0], StubSeed.MASTER1_ID, null, "Архив", 0.0, 30.0,
                Instant.now().minus(Duration.ofDays(10L + i)),
            )
        }
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        settle { vm.state.value.loadedCount == 100 && !vm.state.value.isLoading }
        assertTrue(vm.state.value.hasMore)

        // The first page reaches back ~95 days; a period from 130 days ago needs the next page.
        val from = LocalDate.now().minusDays(130)
        vm.onDateRangeChange(DateRange(from = from))
        settle { vm.state.value.loadedCount == 155 }
        assertTrue(vm.state.value.periodComplete)
        assertEquals(5 + 121, vm.state.value.orders.size)
    }
}
