/*
 * The reports screen driven with its view model: "show" on the orders card loads the period's
 * report into the card, "the whole list" opens it in the full-list dialog, and closing it goes
 * back to the screen.
 */
package ru.priravex.app.ui.reports

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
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

/**
 * Runs under Robolectric with TestApp, on the same rule order as the other screen tests: stub,
 * then host, then compose.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ReportsScreenTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    @Test
    fun ordersReportShownThenListedInTheDialog() {
        graph.signIn("manager", "manager123")
        // The view model gets the graph's repositories and a fresh ReportPeriods, so no period
        // typed in another test carries over.
        val vm = with(graph) { ReportsViewModel(reportsRepository, ReportPeriods(), actionLogRepository, usersRepository) }
        compose.setContent { ReportsScreen(onBack = {}, viewModel = vm) }

        compose.onNodeWithTag(ReportsTags.ORDERS_SHOW_BTN).performScrollTo().performClick()
        // The "whole list" button is pressed only after the report has arrived, since the dialog
        // lists that loaded report.
        awaitMain { vm.state.value.ordersReport != null }
        compose.onNodeWithTag(ReportsTags.ORDERS_ALL_BTN).performScrollTo().performClick()

        // The dialog is identified both by its tag and by its title text.
        compose.onNodeWithTag(ReportsTags.FULL_LIST).assertIsDisplayed()
        compose.onNodeWithText("Отчёт по заказам").assertIsDisplayed()
        // Closing must remove the dialog from the tree entirely, not merely hide it.
        compose.onNodeWithText("Закрыть").performClick()
        compose.onNodeWithTag(ReportsTags.FULL_LIST).assertDoesNotExist()
    }
}
