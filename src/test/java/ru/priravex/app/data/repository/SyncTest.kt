/*
 * Offline queue and sync through the real repositories against stubs/server: an order created
 * offline waits in the account's outbox and, once the server is back, the sync creates it there and
 * swaps the local copy for the server order; an operation the server rejects is kept with its
 * message; a pull fills the caches that answer while the server is down; clearing the local orders
 * drops the offline drafts and keeps the server's orders.
 */
package ru.priravex.app.data.repository

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.signIn
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SyncTest {
    /**
     * Each test talks to the stub server this rule provides, which the tests take down and bring
     * back with down() and up().
     */
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }
    /**
     * A getter, not a stored value: it reads the database of the session that is current at each
     * use.
     */
    private val outbox get() = graph.accountDatabases.current().pendingOperationDao()

    /**
     * Every test starts signed in as admin.
     */
    @Before
    fun login() = graph.signIn("admin", "admin123")

    @Test
    fun orderCreatedOfflineIsPushedWhenServerIsBack() = runBlocking {
        // With the server down, createOrderFull still returns Success, with a local order whose id
        // starts with "local_".
        stub.down()
        val created = graph.ordersRepository.createOrderFull(
            clientId = StubSeed.CLIENT_IDS[0], carId = StubSeed.CAR_IDS[0], clientNotes = "Стук в подвеске",
            masterId = StubSeed.MASTER1_ID, workCost = 1500.0,
        ) as ApiResult.Success
        val localId = created.data.id
        assertTrue(localId.startsWith("local_"))
        // The creation waits as exactly one queued operation of type create_order_full.
        assertEquals("create_order_full", outbox.getUnsynced().single().operationType)
        // The offline list is marked fromCache and already shows the draft.
        val offline = (graph.ordersRepository.listOrdersPage() as ApiResult.Success).data
        assertTrue(offline.fromCache && offline.items.any { it.id == localId })

        stub.up()
        // fullSync gets the signed-in account's key and returns Success once the server answers
        // again.
        assertEquals(SyncRepository.SyncResult.Success, graph.syncRepository.fullSync(graph.tokenStorage.getAccountKey()))

        // After the push, the local id maps to the server's id. The draft under the local id is
        // gone, and the server order keeps its notes.
        val serverId = graph.syncRepository.serverIdFor(localId)
        assertNotNull(serverId)
        assertNull(graph.syncRepository.getCachedOrder(localId))
        assertEquals("Стук в подвеске", graph.syncRepository.getCachedOrder(serverId!!)!!.clientNotes)
        // The queue is empty once the order has been pushed.
        assertTrue(outbox.getUnsynced().isEmpty())
    }

    @Test
    fun idempotentCreateConfirmsOrDiscardsItsDraft() = runBlocking {
        // With the idempotent_order_create capability, the create goes straight to the server
        // instead of into the queue.
        graph.serverCapabilities.update(listOf("idempotent_order_create"))
        val made = graph.ordersRepository.createOrderFull(
            carId = StubSeed.CAR_IDS[0], clientNotes = "ТО", masterId = StubSeed.MASTER1_ID,
        ) as ApiResult.Success
        // The order comes back with a server id (no "local_" prefix) and an order number above
        // 1005, and nothing is queued.
        assertTrue(!made.data.id.startsWith("local_") && made.data.orderNumber > 1005)
        assertTrue(outbox.getUnsynced().isEmpty())

        // A refusal (not an active master) drops the draft instead of queueing it.
        val refused = graph.ordersRepository.createOrderFull(
            carId = StubSeed.CAR_IDS[0], clientNotes = "ТО", masterId = StubSeed.ADMIN_ID,
        ) as ApiResult.Error
        // The server's 422 comes back to the caller. Nothing is queued, and no local draft stays
        // behind.
        assertEquals(422, refused.code)
        assertTrue(outbox.getUnsynced().isEmpty())
        assertTrue(graph.syncRepository.getLocalOrders().none { it.id.startsWith("local_") })
    }

    @Test
    fun clearingLocalOrdersDropsTheDraftsOnly() = runBlocking {
        // Reading the order while the server is up stores it locally, where clearLocalOrders must
        // leave it.
        assertTrue(graph.ordersRepository.getOrder(StubSeed.ORDER_IDS[0]) is ApiResult.Success)
        stub.down()
        // Created while the server is down, so this one becomes a local draft.
        val draft = graph.ordersRepository.createOrderFull(carId = StubSeed.CAR_IDS[0], clientNotes = "ТО", masterId = StubSeed.MASTER1_ID)
        assertTrue((draft as ApiResult.Success).data.id.startsWith("local_"))

        graph.syncRepository.clearLocalOrders()
        val left = graph.syncRepository.getLocalOrders().map { it.id }
        // The server order survives the clear, and every "local_" draft is gone.
        assertTrue(StubSeed.ORDER_IDS[0] in left && left.none { it.startsWith("local_") })
    }

    @Test
    fun rejectedOperationIsKeptWithItsMessage() = runBlocking {
        // Order 1001 is completed, so the server refuses to take it to work.
        val orderId = StubSeed.ORDER_IDS[0]
        // Puts the action into the queue directly, with the order id stored next to its payload.
        graph.syncRepository.saveOperation("take_to_work", mapOf("action_type" to "take_to_work", "order_id" to orderId), orderId)

        // Sends the queue to the server, which refuses this action.
        graph.syncRepository.pushPending()

        // The refused operation stays exactly once, with the server's non-blank reason.
        val rejected = graph.syncRepository.getRejectedOperations().single()
        assertTrue(!rejected.rejectReason.isNullOrBlank())
        assertEquals(1, graph.syncRepository.observeRejectedCount().first())
        // It no longer counts as unsynced, so it is not sent again.
        assertTrue(outbox.getUnsynced().isEmpty())
    }

    @Test
    fun pulledCachesAnswerWhileServerIsDown() = runBlocking {
        // pullAll fills the local caches while the server is up.
        assertEquals(SyncRepository.PullResult.Success, graph.syncRepository.pullAll())
        stub.down()

        // With the server down, the orders list comes from the cache and holds every seeded order.
        // Clients and parts are answered from their caches too.
        val orders = (graph.ordersRepository.listOrdersPage() as ApiResult.Success).data
        assertTrue(orders.fromCache && orders.items.size == StubSeed.ORDER_IDS.size)
        assertTrue((graph.clientsRepository.listClients() as ApiResult.Success).data.isNotEmpty())
        assertEquals(StubSeed.PART_IDS.size, (graph.partsRepository.listParts() as ApiResult.Success).data.size)
    }
}
