/*
 * The order detail through its screen, from MainActivity under PriravexApp against stubs/server:
 * master1 opens his new order from the orders list, takes it to work from the action sheet, pauses
 * it with a reason of his own in the pause dialog and resumes it; then writes a part off through
 * the part picker and the write-off dialog, where a quantity above the balance is refused by the
 * server first and the stock only follows the second, valid one.
 */
package ru.priravex.app.ui.orders

import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.priravex.app.start.hasTag
import ru.priravex.app.start.hasText
import ru.priravex.app.start.launchApp
import ru.priravex.app.start.signIn
import ru.priravex.app.start.waitForTag
import ru.priravex.app.start.waitForText
import ru.priravex.app.start.waitForToast
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.ui.orders.detail.OrderActionType
import ru.priravex.app.ui.orders.detail.OrderDetailTags
import ru.priravex.app.ui.orders.detail.PartPickerDialogTags
import ru.priravex.app.ui.orders.detail.PauseDialogTags
import ru.priravex.app.ui.orders.detail.WriteOffDialogTags
import ru.priravex.app.ui.orders.list.OrdersListTags
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
class OrderDetailScreenTest {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    private val orderId = StubSeed.ORDER_IDS[3] // 1004, NEW, assigned to master1
    private val partId = StubSeed.PART_IDS[0]
    private fun serverOrder() = stub.server.store.orders.first { it.id == orderId }
    private fun part() = stub.server.store.parts.first { it.id == partId }
    private fun stock() = part().quantity

    private fun act(action: OrderActionType) {
        val item = "${OrderDetailTags.ACTION_SHEET}_${action.name}"
        rule.onNodeWithTag(OrderDetailTags.ACTION_BUTTON).performScrollTo().performClick()
        rule.waitForTag(item)
        rule.onNodeWithTag(item).performClick()
    }

    /** The screen's toast for an action the server confirmed. */
    private fun awaitDone(action: OrderActionType) = rule.waitForToast("${action.emoji} ${action.label}")

    private fun writeOff(quantity: Int) {
        act(OrderActionType.WRITE_OFF)
        val row = PartPickerDialogTags.ROW_PREFIX + partId
        // The picker lists only a few rows; its search is debounced on the main looper's clock.
        rule.waitForTag(PartPickerDialogTags.SEARCH_FIELD)
        rule.onNodeWithTag(PartPickerDialogTags.SEARCH_FIELD).performTextInput(part().name)
        rule.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); rule.hasTag(row) }
        rule.onNodeWithTag(row).performClick()
        rule.waitForTag(WriteOffDialogTags.QUANTITY_FIELD)
        rule.onNodeWithTag(WriteOffDialogTags.QUANTITY_FIELD).performTextReplacement("$quantity")
        rule.onNodeWithTag(WriteOffDialogTags.CONFIRM_BTN).performClick()
    }

    @Test
    fun masterPausesResumesAndWritesOffAPartFromTheScreen() {
        val balance = stock()
        launchApp().use {
            rule.signIn("master1", "master123")
            rule.waitForTag(OrdersListTags.CARD_PREFIX + orderId)
            rule.onNodeWithTag(OrdersListTags.CARD_PREFIX + orderId).performClick()
            rule.waitForTag(OrderDetailTags.ACTION_BUTTON)
            act(OrderActionType.TAKE_TO_WORK)
            awaitDone(OrderActionType.TAKE_TO_WORK)

            act(OrderActionType.PAUSE)
            rule.waitForTag(PauseDialogTags.REASON_PREFIX + 3)
            rule.onNodeWithTag(PauseDialogTags.REASON_PREFIX + 3).performClick()
            rule.onNodeWithTag(PauseDialogTags.COMMENT_FIELD).performTextInput("Ждём клиента")
            rule.onNodeWithTag(PauseDialogTags.CONFIRM_BTN).performClick()
            awaitDone(OrderActionType.PAUSE)
            assertEquals("PAUSED", serverOrder().status)
            assertEquals("Ждём клиента", stub.server.store.log.last { it.orderId == orderId && it.type == "pause" }.comment)

            act(OrderActionType.RESUME)
            awaitDone(OrderActionType.RESUME)
            assertEquals("IN_PROGRESS", serverOrder().status)

            writeOff(balance + 1)
            rule.waitForToast("Недостаточно на складе: $balance")
            // The main screen also reports the rejected operation, in a snackbar over the button.
            rule.waitForText("Ошибки синхронизации: 1")
            rule.waitUntil(20_000) { !rule.hasText("Ошибки синхронизации: 1") }
            assertEquals(balance, stock())
            writeOff(2)
            awaitDone(OrderActionType.WRITE_OFF)
            assertEquals(balance - 2, stock())
        }
    }
}
