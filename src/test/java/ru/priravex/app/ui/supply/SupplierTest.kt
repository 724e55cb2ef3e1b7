/*
 * Supply requests through SupplierScreen and SupplierViewModel (built as the DI component builds
 * it) against stubs/server: requests filtered by status, a claimed request withdrawn with a reason,
 * a purchased one handed over for delivery, a new one claimed and its purchase recorded. Then the
 * paging it rests on: pages of 50 from the number already held, counts per status, only mine.
 */
package ru.priravex.app.ui.supply

import android.content.Context
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import java.time.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ru.priravex.stub.Supply

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class SupplierTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val graph by lazy { TestGraph(context) }
    private val supplies get() = stub.server.store.supplies

    private fun SupplierViewModel.awaitLoaded() = awaitMain { !state.value.busy && state.value.page != null }

    @Test
    fun requestsWithdrawnDeliveredClaimedAndPurchased() {
        graph.signIn("supplier", "supplier123")
        val vm = SupplierViewModel(graph.retrofit, graph.tokenStorage)
        compose.setContent { SupplierScreen(onLogout = {}, vm = vm) }
        fun tab(label: String, status: String) {
            // The chips show again once a reload after an action has finished.
            awaitMain { compose.onAllNodes(hasText(label, substring = true)).fetchSemanticsNodes().isNotEmpty() }
            compose.onNode(hasText(label, substring = true)).performClick()
            // The filter reloads through the screen's effect (compose clock) and the view model (main looper).
            awaitMain { compose.waitForIdle(); vm.state.value.page?.requests.orEmpty().let { it.isNotEmpty() && it.all { r -> r.status == status } } }
        }
        // A card is taller than Robolectric's small screen, so its buttons are pressed through
        // their click action once the list has scrolled to them.
        fun clickCard(button: String) {
            compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(button))
            compose.onNodeWithText(button).performSemanticsAction(SemanticsActions.OnClick)
        }
        vm.awaitLoaded()

        tab("В работе (", "CLAIMED")
        clickCard("Отменить закупку")
        compose.onNode(hasSetTextAction()).performTextInput("Нет в наличии")
        compose.onNodeWithText("Отменить").performClick()
        awaitMain { supplies[1].status == "CANCELLED" }
        assertEquals("Нет в наличии", supplies[1].cancelReason)

        tab("Выкуплены (", "PURCHASED")
        clickCard("Передать клиенту")
        compose.onNodeWithText("Передать").performClick()
        awaitMain { supplies[2].status == "IN_DELIVERY" }

        tab("Новые (", "NEW")
        clickCard("Взять в работу")
        awaitMain { supplies[0].status == "CLAIMED" }

        tab("В работе (", "CLAIMED")
        clickCard("Выкупить")
        compose.onNode(hasSetTextAction() and hasText("Поставщик")).performTextInput("ООО Тормоза")
        compose.onNode(hasSetTextAction() and hasText("Количество")).performTextReplacement("2")
        compose.onNode(hasSetTextAction() and hasText("Цена за шт., ₽")).performTextInput("1450,50")
        compose.onNodeWithText("Сохранить").performClick()
        awaitMain { supplies[0].status == "PURCHASED" }
        assertEquals("ООО Тормоза", supplies[0].supplierName)
        assertEquals(2, supplies[0].purchaseQuantity)
        assertEquals("1450,50", supplies[0].purchasePrice)
        assertEquals("BP-210", supplies[0].purchaseArticle)
    }

    @Test
    fun pagesOf50WithCountsAndOnlyMine() {
        val org = stub.server.store.orgs.first { it.id == StubSeed.ORG_ID }
        repeat(60) { supplies += Supply("00000099-0000-4000-8000-%012d".format(it), org, 100 + it, "Деталь $it", null, 1.0, null, null, null, null, false, Instant.now().minusSeconds(3600L * 100 + it)) }
        graph.signIn("supplier", "supplier123")
        val vm = SupplierViewModel(graph.retrofit, graph.tokenStorage)

        vm.load(null, false)
        vm.awaitLoaded()
        assertEquals(50, vm.state.value.page!!.requests.size)
        assertTrue(vm.state.value.more)
        assertEquals(63, vm.state.value.page!!.counts["ALL"])
        assertEquals(61, vm.state.value.page!!.counts["NEW"])

        vm.load(null, false, append = true)
        vm.awaitLoaded()
        assertEquals(63, vm.state.value.page!!.requests.map { it.id }.distinct().size)
        assertFalse(vm.state.value.more)

        vm.load(null, true)
        vm.awaitLoaded()
        assertEquals(setOf(StubSeed.SUPPLY_IDS[1], StubSeed.SUPPLY_IDS[2]), vm.state.value.page!!.requests.map { it.id }.toSet())
    }
}
