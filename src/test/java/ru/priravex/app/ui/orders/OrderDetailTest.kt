/*
 * The rules the order's part actions rest on, through OrderDetailViewModel as the DI component
 * builds it, against stubs/server (the job itself runs through the screen in
 * OrderDetailScreenTest): an admin write-off whose answer is lost keeps its operation (also across
 * a new view model on the same saved state) and its replay under the same key is not applied twice;
 * a return needs a reason.
 */
package ru.priravex.app.ui.orders

import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.app.ui.orders.detail.OrderActionType
import ru.priravex.app.ui.orders.detail.OrderDetailViewModel
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class OrderDetailTest {
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    private fun viewModel(handle: SavedStateHandle) = OrderDetailViewModel(
        graph.ordersRepository, graph.partsRepository, graph.tokenStorage, graph.syncRepository, graph.syncScheduler,
        graph.actionLogRepository, graph.clientsRepository, handle,
    ).also { vm -> awaitMain { vm.state.value.order != null && !vm.state.value.isLoading } }

    private fun stock(partId: String) = stub.server.store.parts.first { it.id == partId }.quantity
    private fun OrderDetailViewModel.idle() = !state.value.isActionLoading && !state.value.isLoading

    @Test
    fun lostWriteOffAnswerIsReplayedOnceUnderItsKey() {
        graph.signIn("admin", "admin123")
        val orderId = StubSeed.ORDER_IDS[1] // 1002, IN_PROGRESS
        val part = StubSeed.PART_IDS[0]
        val handle = SavedStateHandle(mapOf("orderId" to orderId))
        val vm = viewModel(handle)
        val before = stock(part)

        stub.down()
        vm.adminPartAction(OrderActionType.WRITE_OFF, part, "Масляный фильтр", 2)
        awaitMain { vm.idle() && vm.state.value.unconfirmedPartAction != null }
        val pending = vm.state.value.unconfirmedPartAction!!
        stub.up()

        // The request did reach the server; only its answer was lost.
        val first = runBlocking {
            graph.ordersRepository.processAction(orderId, pending.operationId, "write_off", partId = part, quantity = 2)
        }
        assertTrue(first is ApiResult.Success)
        assertEquals(before - 2, stock(part))

        // A view model rebuilt on the same saved state offers the same operation again.
        val restored = viewModel(handle)
        assertEquals(pending, restored.state.value.unconfirmedPartAction)
        restored.retryPartAction()
        awaitMain { restored.idle() && restored.state.value.unconfirmedPartAction == null }
        assertEquals(before - 2, stock(part))

        // A return is refused without a reason and goes through with one.
        restored.clearActionMessage()
        restored.adminPartAction(OrderActionType.RETURN, part, "Масляный фильтр", 1, "  ")
        assertNull(restored.state.value.actionMessage)
        restored.adminPartAction(OrderActionType.RETURN, part, "Масляный фильтр", 1, "Брак")
        awaitMain { restored.idle() && restored.state.value.actionMessage != null }
        assertEquals(before - 1, stock(part))
        assertNotNull(restored.state.value.order)
    }
}
