/*
 * Client and car cards through ClientCardScreen, CarCardScreen and their view models on the real
 * repositories against stubs/server: the client card shows the client, his cars and the orders of
 * those cars, and is edited and archived; the car card shows the car, its owner and its order
 * history with an order's works, and saves an edit.
 */
package ru.priravex.app.ui.cards

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertTextContains
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
import ru.priravex.stub.StubSeed

/**
 * A rule with a lower order wraps the ones above it: the stub server starts before ComposeHostRule
 * and the compose rule, and stops after them, so priravex.base_url is already set while the screen
 * is composed and cleared only after it is torn down.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CardsTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }
    /**
     * According to the seed comment and the owner check in the car test, car0 belongs to
     * CLIENT_IDS[0], so both tests see the same two orders.
     */
    private val car0 = StubSeed.CAR_IDS[0]
    // Seeded orders of the first client's car: 1001 (completed, five days ago) and 1004 (new).
    private val order1001 = StubSeed.ORDER_IDS[0]
    private val order1004 = StubSeed.ORDER_IDS[3]

    @Test
    fun clientCardShowsClientCarsAndTheirOrders() {
        // Signing in through the graph's AuthRepository comes first, so the repositories handed to
        // the view model run under the admin's session.
        graph.signIn("admin", "admin123")
        // The client id reaches the view model through SavedStateHandle under the key "clientId";
        // the car test passes "carId" the same way.
        val vm = ClientCardViewModel(
            graph.clientsRepository, graph.carsRepository, graph.ordersRepository,
            SavedStateHandle(mapOf("clientId" to StubSeed.CLIENT_IDS[0])),
        )
        // The onOpenCar callback stores the id here, so the click below can be checked without any
        // navigation.
        var openedCar: String? = null
        compose.setContent { ClientCardScreen(onBack = {}, onOpenCar = { openedCar = it }, onOpenOrder = {}, viewModel = vm) }
        // The client, the history flag and the orders list are checked together: the history flag
        // can be false while orders is still empty, so the orders check keeps the assertions from
        // running on a partly loaded state.
        awaitMain { vm.state.value.client != null && !vm.state.value.isHistoryLoading && vm.state.value.orders.isNotEmpty() }

        // The newest order comes first: the new order 1004, then 1001, which was completed five
        // days ago.
        assertEquals(listOf(order1004, order1001), vm.state.value.orders.map { it.id })
        assertTrue(vm.state.value.historyComplete)
        compose.onNodeWithTag(ClientCardTags.NAME).assertTextContains("Орлов Сергей Викторович")
        compose.onNodeWithTag(ClientCardTags.CAR_PREFIX + car0).performClick()
        assertEquals(car0, openedCar)
        // Scrolling first is needed because assertIsDisplayed fails for a node that has been
        // composed but lies outside the visible area.
        compose.onNode(hasScrollAction()).performScrollToNode(hasTestTag(ClientCardTags.ORDER_PREFIX + order1001))
        compose.onNodeWithTag(ClientCardTags.ORDER_PREFIX + order1001).assertIsDisplayed()

        vm.save("Орлов Сергей", "+79001234567")
        awaitMain { vm.state.value.client?.fullName == "Орлов Сергей" }
        vm.setArchived(true)
        awaitMain { vm.state.value.client?.isActive == false }
        // This reads the stub server's store directly, so it checks that archiving reached the
        // server, not just the view model's state.
        assertFalse(stub.server.store.clients.first { it.id == StubSeed.CLIENT_IDS[0] }.active)
    }

    @Test
    fun carCardShowsOwnerHistoryAndWorksAndSavesEdit() {
        graph.signIn("admin", "admin123")
        val vm = CarCardViewModel(
            graph.carsRepository, graph.clientsRepository, graph.ordersRepository,
            SavedStateHandle(mapOf("carId" to car0)),
        )
        compose.setContent { CarCardScreen(onBack = {}, onOpenClient = {}, onOpenOrder = {}, viewModel = vm) }
        // Owner and history are separate pieces of state, and loadedOnce separates a history that
        // has not been fetched yet from one that is empty.
        awaitMain { vm.state.value.owner != null && vm.history.value.loadedOnce }

        assertEquals(StubSeed.CLIENT_IDS[0], vm.state.value.owner!!.id)
        assertEquals(listOf(order1004, order1001), vm.history.value.items.map { it.id })
        compose.onNodeWithTag(CarCardTags.NUMBER).assertTextContains("А123ВС77")
        compose.onNodeWithTag(CarCardTags.OWNER).assertIsDisplayed()

        compose.onNode(hasScrollAction()).performScrollToNode(hasTestTag(CarCardTags.WORKS_PREFIX + order1001))
        // Clicking the works toggle fetches that order; the wait below holds until the order body
        // is in state.works.
        compose.onNodeWithTag(CarCardTags.WORKS_PREFIX + order1001).performClick()
        awaitMain { vm.state.value.works[order1001]?.order != null }
        compose.onNodeWithText("Замена масла и фильтра").assertExists()
        assertEquals(listOf("Замена масла и фильтра"), vm.state.value.works[order1001]!!.order!!.works.map { it.name })
        // A second toggle removes the entry instead of hiding it, so the map no longer holds that
        // order.
        vm.toggleWorks(order1001)
        assertNull(vm.state.value.works[order1001])

        // The number and VIN are given with spaces around them; the server store checked below
        // holds them without the spaces.
        vm.save(" А123ВС77 ", "Toyota Camry 2019", " XW8ZZZ61ZHG000001 ")
        awaitMain { vm.state.value.car?.carModel == "Toyota Camry 2019" && !vm.state.value.isSaving }
        val saved = stub.server.store.cars.first { it.id == car0 }
        assertEquals("А123ВС77" to "XW8ZZZ61ZHG000001", saved.number to saved.vin)
        assertEquals("Автомобиль сохранён", vm.state.value.message)

        // A VIN removed in the form is cleared on the server (sent as an explicit null).
        vm.save("А123ВС77", "Toyota Camry 2019", " ")
        // isSaving is checked too, so the server assertion below runs only after this save has
        // finished and not during an earlier one.
        awaitMain { vm.state.value.car?.vin == null && !vm.state.value.isSaving }
        assertNull(stub.server.store.cars.first { it.id == car0 }.vin)
    }
}
