/*
 * The movements journal with its view model against the stub server: the type chip narrows the
 * list to that operation, and a part chosen on top of it narrows it to that part's movements.
 */
package ru.priravex.app.ui.stock.movements

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.model.MovementType
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.app.ui.components.Choice

/**
 * Builds the journal view model on an empty SavedStateHandle, so no filter is preset. The type is
 * narrowed through the screen's chip and the part is narrowed directly on the view model.
 * settled() also requires a non-empty list, so each wait needs at least one movement that matches.
 * The final check shows that choosing a part keeps the type filter already chosen.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class StockMovementsScreenTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val host = ComposeHostRule()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun typeAndPartNarrowTheJournal() {
        val graph = TestGraph(compose.activity.application).apply { signIn("admin", "admin123") }
        // An empty handle, so the screen opens with no filters set.
        val vm = StockMovementsViewModel(graph.partsRepository, graph.usersRepository, SavedStateHandle())
        compose.setContent { StockMovementsScreen(onBack = {}, onOpenOrder = {}, model = vm) }
        fun settled() = !vm.state.value.isLoading && vm.state.value.items.isNotEmpty()
        awaitMain { settled() }
        // More than one operation type before filtering, so the narrowing that follows can be
        // seen.
        assertTrue(vm.state.value.items.map { it.operationType }.toSet().size > 1)

        // The chip tag uses the enum's name, while the items carry the type as the string
        // "write_off".
        compose.onNodeWithTag(MovementsTags.TYPE_PREFIX + MovementType.WRITE_OFF.name).performClick()
        awaitMain { settled() && vm.state.value.items.all { it.operationType == "write_off" } }
        val first = vm.state.value.items.first()
        // The first filtered movement also has a card on screen, found by its id.
        compose.onNodeWithTag(MovementsTags.CARD_PREFIX + first.id).assertExists()

        // Only the part id matters to the check here; the label "—" is just a placeholder.
        vm.onPartChange(Choice(first.partId, "—"))
        awaitMain { settled() && vm.state.value.items.all { it.partId == first.partId } }
        // After the part is chosen, every remaining movement is still a write-off.
        assertEquals(setOf("write_off"), vm.state.value.items.map { it.operationType }.toSet())
    }
}
