/*
 * Order creation through OrderCreateScreen and CreateOrderViewModel, built as the DI component
 * builds it, against stubs/server: a new client, then a new car whose brand and model are created
 * on the spot, a complaint and submit give a server order on that client's car; then the rules it
 * rests on: the view model refuses an empty form, and without the server the order is queued and
 * the list shows it as a local, pending order.
 */
package ru.priravex.app.ui.orders

import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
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
import ru.priravex.app.ui.orders.create.CreateOrderTags
import ru.priravex.app.ui.orders.create.CreateOrderViewModel
import ru.priravex.app.ui.orders.create.OrderCreateScreen
import ru.priravex.app.ui.orders.list.OrdersListViewModel
import ru.priravex.stub.StubSeed

/**
 * Both tests sign in as admin and build CreateOrderViewModel on the graph's client, car, order and
 * user repositories. The first drives the screen by test tags, scrolling each row into the lazy
 * column before touching it, and waits on view-model state after every step that calls the server;
 * it then checks the order, car, brand, model and client in the stub server's store. The second
 * calls the view model directly and follows the local order into a fresh OrdersListViewModel.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class CreateOrderTest {
    @get:Rule(order = 0) val host = ComposeHostRule()
    @get:Rule(order = 1) val stub = StubServerRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    /**
     * Lazy, so the graph is built in the test body once the rules have started.
     */
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    private fun viewModel() = CreateOrderViewModel(graph.clientsRepository, graph.carsRepository, graph.ordersRepository, graph.usersRepository)

    private fun typeInto(tag: String, text: String) = compose.onNodeWithTag(tag).performTextInput(text)

    /** Brings a form row into the lazy column's composed window (no screen-size qualifier: with
     *  one, Robolectric never idles a dialog holding a text field, robolectric#8460). */
    private fun scrollTo(tag: String) = compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasTestTag(tag))

    @Test
    fun orderWithNewClientAndNewCarOfNewBrandAndModel() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        var created: String? = null
        compose.setContent { OrderCreateScreen(onBack = {}, onCreated = { created = it }, viewModel = vm) }

        // The form lists clients before anything is typed; waiting for them means the initial
        // search has finished.
        awaitMain { vm.state.value.clientSearchResults.isNotEmpty() }
        scrollTo(CreateOrderTags.CREATE_CLIENT_BUTTON)
        compose.onNodeWithTag(CreateOrderTags.CREATE_CLIENT_BUTTON).performClick()
        typeInto(CreateOrderTags.NEW_CLIENT_NAME, "Новиков Олег Петрович")
        typeInto(CreateOrderTags.NEW_CLIENT_PHONE, "+79009998877")
        compose.onNodeWithTag(CreateOrderTags.NEW_CLIENT_CONFIRM).performClick()
        // Confirming the dialog selects the new client, which starts loading its cars; the wait
        // covers both.
        awaitMain { vm.state.value.selectedClient != null && !vm.state.value.isLoadingCars }

        scrollTo(CreateOrderTags.ADD_CAR_BUTTON)
        compose.onNodeWithTag(CreateOrderTags.ADD_CAR_BUTTON).performClick()
        typeInto(CreateOrderTags.NEW_CAR_BRAND, "Haval")
        // The brand button opens the NEW_NAME field; confirming it creates the brand, and the wait
        // sees it in the brand list.
        compose.onNodeWithText("+ Новая марка").performClick()
        typeInto(CreateOrderTags.NEW_NAME, "Haval")
        compose.onNodeWithTag(CreateOrderTags.NEW_NAME_CONFIRM).performClick()
        awaitMain { vm.state.value.brands.any { it.name == "Haval" } }
        // Lets the screen settle after the brand list changes, before the model button is looked
        // up.
        compose.waitForIdle()
        compose.onNodeWithText("+ Новая модель").performClick()
        typeInto(CreateOrderTags.NEW_NAME, "Jolion")
        compose.onNodeWithTag(CreateOrderTags.NEW_NAME_CONFIRM).performClick()
        awaitMain { vm.state.value.models.any { it.name == "Jolion" } }
        typeInto(CreateOrderTags.NEW_CAR_NUMBER, "Х777ХХ77")
        compose.onNodeWithTag(CreateOrderTags.NEW_CAR_CONFIRM).performClick()
        awaitMain { vm.state.value.selectedCar != null }

        scrollTo(CreateOrderTags.NOTES_FIELD)
        typeInto(CreateOrderTags.NOTES_FIELD, "Горит Check Engine")
        scrollTo(CreateOrderTags.SUBMIT)
        compose.onNodeWithTag(CreateOrderTags.SUBMIT).performClick()
        // Waiting on either outcome lets a failed submit show up as an error assertion rather than
        // a timeout.
        awaitMain { vm.state.value.createdOrderId != null || vm.state.value.error != null }
        assertNull(vm.state.value.error)
        // Lets the screen pass createdOrderId to onCreated before created is compared.
        compose.waitForIdle()
        assertEquals(vm.state.value.createdOrderId, created)

        val store = stub.server.store
        val order = store.orders.first { it.id == created }
        val car = store.cars.first { it.id == order.carId }
        assertEquals("Х777ХХ77", car.number)
        // The car's model is the brand and model names joined by a space: Haval + Jolion gives
        // "Haval Jolion".
        assertEquals("Haval Jolion", car.model)
        // Both ids point at the entries created through the name field.
        assertEquals(store.brands.first { it.name == "Haval" }.id, car.brandId)
        assertEquals(store.models.first { it.name == "Jolion" }.id, car.modelId)
        assertEquals("Новиков Олег Петрович", store.clients.first { it.id == car.clientId }.fullName)
        assertEquals("Горит Check Engine", order.notes)
    }

    @Test
    fun emptyFormIsRefusedAndOfflineOrderIsQueuedAndListedAsPending() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        // The server's order count before any submit, compared after the offline submit.
        val serverOrders = stub.server.store.orders.size
        vm.submit()
        // An empty form stops at the client check, and no order id is set.
        assertEquals("Выберите клиента", vm.state.value.error)
        assertNull(vm.state.value.createdOrderId)

        awaitMain { vm.state.value.clientSearchResults.isNotEmpty() }
        // Picks the seeded CLIENT_IDS[0] out of the initial results, then its first car.
        vm.selectClient(vm.state.value.clientSearchResults.first { it.id == StubSeed.CLIENT_IDS[0] })
        awaitMain { vm.state.value.availableCars.isNotEmpty() }
        vm.selectCar(vm.state.value.availableCars.first())
        vm.onClientNotesChange("Не заводится")
        stub.down()
        vm.submit()
        // With the server down, submit still yields an id, a local_ one, and the server's order
        // count stays unchanged.
        awaitMain { vm.state.value.createdOrderId != null }
        val localId = vm.state.value.createdOrderId!!
        assertTrue(localId.startsWith("local_"))
        assertEquals(serverOrders, stub.server.store.orders.size)

        // A new list view model on the same repositories finds the queued order and marks it
        // pending.
        val list = OrdersListViewModel(graph.ordersRepository, graph.tokenStorage, graph.clientsRepository, graph.carsRepository, SavedStateHandle())
        awaitMain { list.state.value.orders.any { it.id == localId } }
        assertTrue(list.state.value.orders.first { it.id == localId }.isPending)
    }
}
