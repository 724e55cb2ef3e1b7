/*
 * Sync status, seen from MainActivity under PriravexApp against stubs/server: a master's
 * stage action taken while the server is down is reported as saved for sync, waits in the
 * account's outbox and the orders toolbar's sync icon counts it; the order is meanwhile given to
 * another master, so when the server is back and the sync dialog sends the queue, the server
 * rejects it: the snackbar and the icon show the rejected count, the dialog the reason.
 */
package ru.priravex.app.ui.main

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.test.assertContentDescriptionEquals
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ApplicationProvider
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ru.priravex.app.start.launchApp
import ru.priravex.app.start.signIn
import ru.priravex.app.start.waitForTag
import ru.priravex.app.start.waitForText
import ru.priravex.app.start.waitForToast
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.ui.orders.detail.OrderActionType
import ru.priravex.app.ui.orders.detail.OrderDetailTags
import ru.priravex.app.ui.orders.list.OrdersListTags
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
class SyncStatusTest {
    private val stub = StubServerRule()
    private val rule = createEmptyComposeRule()
    @get:Rule val chain: RuleChain = RuleChain.outerRule(stub).around(rule)

    @Test
    fun actionQueuedOfflineShowsPendingThenItsRejection() {
        val orderId = StubSeed.ORDER_IDS[3] // 1004, NEW, assigned to master1
        // Robolectric's default network lacks the internet capability a device's network has.
        val connectivity = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        launchApp().use {
            rule.signIn("master1", "master123")
            rule.waitForTag(OrdersListTags.CARD_PREFIX + orderId)
            rule.onNodeWithTag(OrdersListTags.CARD_PREFIX + orderId).performClick()
            rule.waitForTag(OrderDetailTags.ACTION_BUTTON)

            stub.down()
            rule.onNodeWithTag(OrderDetailTags.ACTION_BUTTON).performScrollTo().performClick()
            rule.waitForTag("${OrderDetailTags.ACTION_SHEET}_${OrderActionType.TAKE_TO_WORK.name}")
            rule.onNodeWithTag("${OrderDetailTags.ACTION_SHEET}_${OrderActionType.TAKE_TO_WORK.name}").performClick()
            rule.waitForToast("Действие сохранено. Ожидает синхронизации.")
            rule.onNodeWithTag(OrderDetailTags.BACK, useUnmergedTree = true).performClick()
            rule.waitForTag(MainTags.SYNC_CLOUD)
            rule.onNodeWithTag(MainTags.SYNC_CLOUD).assertContentDescriptionEquals("1 операций ждут отправки").assertTextEquals("1")

            stub.server.store.orders.first { it.id == orderId }.masterId = StubSeed.MASTER2_ID
            stub.up()
            rule.onNodeWithTag(MainTags.SYNC_CLOUD).performClick()
            rule.onNodeWithText("Отправить").performClick()
            rule.waitForText("Ошибки синхронизации: 1")
            // The queue is empty now, so the dialog closed; the warning icon opens it again.
            rule.onNodeWithTag(MainTags.SYNC_CLOUD).assertContentDescriptionEquals("Ошибки синхронизации: 1").performClick()
            rule.waitForText("Отклонено: 1")
            rule.waitForText("take_to_work: Заказ назначен другому мастеру")
        }
    }
}
