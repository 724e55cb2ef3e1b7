/*
 * StockScreen with its view model against the stub server: a card's income button opens the
 * income dialog, the booked quantity shows on the card and the confirmation stays on screen; the
 * write-off dialog refuses more than the balance.
 */
package ru.priravex.app.ui.stock

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.navigation.compose.rememberNavController
import org.junit.Before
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
import ru.priravex.app.ui.navigation.NavItems
import ru.priravex.app.ui.stock.dialogs.IncomeDialogTags
import ru.priravex.app.ui.stock.dialogs.ManualWriteOffDialogTags

/**
 * Before each test, signs in as admin, shows the screen on a fresh view model, waits for the first
 * load and remembers the first filtered item. Each test then finds that item's buttons by a tag
 * prefix joined with the part id. The card matcher ties an expected "N шт" text to that particular
 * card. The first test confirms the change in the view model's state before checking the UI; the
 * second checks only the dialog and never submits.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class StockScreenTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val host = ComposeHostRule()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Set anew in setUp before each test.
     */
    private lateinit var vm: StockViewModel
    /**
     * A snapshot: its quantity is the balance before the test acts, and the tests compute the
     * expected numbers from it.
     */
    private lateinit var part: PartWithStock

    @Before
    fun setUp() {
        val graph = TestGraph(compose.activity.application).apply { signIn("admin", "admin123") }
        vm = StockViewModel(compose.activity.application, graph.partsRepository, graph.tokenStorage)
        compose.setContent { StockScreen(NavItems.adminTabs, rememberNavController(), vm) }
        awaitMain { vm.state.value.items.isNotEmpty() }
        // first() would throw on an empty list, which is why setUp waits for items before this
        // line.
        part = vm.state.value.filteredItems.first()
    }

    /**
     * Both conditions must hold on one node, so the quantity text has to sit under this part's
     * card and not under another card showing the same count; for a balance of 3, income of 4
     * looks for "7 шт".
     */
    private fun card(quantity: Int) = hasTestTag(StockTags.CARD_PREFIX + part.part.id) and
        hasAnyDescendant(hasText("$quantity шт"))

    @Test
    fun incomeFromACardShowsTheNewBalance() {
        compose.onNodeWithTag(StockTags.ACTION_INCOME_PREFIX + part.part.id).performClick()
        compose.onNodeWithTag(IncomeDialogTags.QUANTITY_FIELD).performTextInput("4")
        compose.onNodeWithTag(IncomeDialogTags.CONFIRM_BTN).performClick()

        // Waiting on the state first ensures the card is checked only after the new balance has
        // reached the list.
        awaitMain { vm.state.value.items.any { it.part.id == part.part.id && it.quantity == part.quantity + 4 } }
        compose.onNode(card(part.quantity + 4)).assertExists()
        // The confirmation stays for the snackbar's own time, not the few frames until it is cleared.
        compose.mainClock.advanceTimeBy(1_000)
        compose.onNodeWithText("✅ Приход оформлен").assertExists()
    }

    @Test
    fun writeOffAboveTheBalanceIsRefusedInTheDialog() {
        compose.onNodeWithTag(StockTags.ACTION_WRITEOFF_PREFIX + part.part.id).performClick()
        // One above the balance; for example, 5 in stock gives "6".
        compose.onNodeWithTag(ManualWriteOffDialogTags.QUANTITY_FIELD).performTextInput("${part.quantity + 1}")
        compose.onNodeWithTag(ManualWriteOffDialogTags.REASON_FIELD).performTextInput("брак")

        // The refusal happens in the dialog itself: the error node appears and confirm is
        // disabled, so the stored balance is not touched here.
        compose.onNodeWithTag(ManualWriteOffDialogTags.ERROR_QUANTITY).assertExists()
        compose.onNodeWithTag(ManualWriteOffDialogTags.CONFIRM_BTN).assertIsNotEnabled()
    }
}
