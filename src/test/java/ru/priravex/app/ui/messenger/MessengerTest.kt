/*
 * The messenger through MessengerScreen and MessengerViewModel (built as the DI component builds
 * it, from the app's Retrofit and TokenStorage) against stubs/server: the chat list, opening a chat
 * marks it read, a text and a file are sent and the file downloaded, an older page is loaded, a
 * direct chat and a group are started. Then the rules they rest on: a resend after a failure reuses
 * its idempotency key, nothing is sent for an account that is no longer signed in, and the event
 * stream calls back per new message and ends with the access token.
 */
package ru.priravex.app.ui.messenger

import android.content.Context
import android.net.Uri
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.util.UUID
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * Each test signs an account in on the graph, builds MessengerViewModel on the graph's Retrofit
 * and TokenStorage, and drives it either through MessengerScreen or by calling its methods
 * directly. After each call the tests wait with awaitMain until busy is false and the expected
 * state appears. Results are checked twice: once on the view model's own lists and flags, and once
 * on the stub server's store, where messages(body) counts the stored copies of a text. openGroup
 * gives the tests that skip the UI the group chat already loaded.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class MessengerTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    /**
     * Lazy, so the graph is built in the test body once the rules have started.
     */
    private val graph by lazy { TestGraph(context) }
    private fun viewModel() = MessengerViewModel(graph.retrofit, graph.tokenStorage)
    /**
     * Reads the server's store, not the view model, so a count of 1 proves the server kept a
     * single copy whatever the screen shows.
     */
    private fun messages(body: String) = stub.server.store.messages.filter { it.body == body }

    /** Opens the seeded group chat the way the list does. */
    private fun MessengerViewModel.openGroup() {
        // The first refresh fills chats, and without it first() throws; the second, with the chat
        // now open, leaves its latest page in messages.
        runBlocking { refresh() }
        open(chats.first { it.id == StubSeed.GROUP_CHAT_ID })
        runBlocking { refresh() }
    }

    @Test
    fun chatOpenedReadAndTextAndFileSentAndDownloaded() {
        graph.signIn("master1", "master123")
        val vm = viewModel()
        compose.setContent { MessengerScreen(vm) }
        // The screen's effects (realtime(): refresh, then the event stream) run on the compose clock.
        compose.waitUntil(10_000) { vm.chats.isNotEmpty() }
        // The seed gives master1 two unread messages in the group; the end of the test expects
        // zero after the chat was opened.
        assertEquals(2, vm.chats.first { it.id == StubSeed.GROUP_CHAT_ID }.unread)

        compose.onNodeWithText("Общий чат").performClick()
        compose.waitUntil(10_000) { vm.messages.size == 3 }
        compose.onNodeWithText("Колодки для Весты будут завтра.").assertExists()

        vm.draft = "Привет из теста"
        vm.send()
        awaitMain { !vm.busy && vm.messages.last().body == "Привет из теста" }
        assertEquals("", vm.draft)
        assertEquals(1, messages("Привет из теста").size)

        val file = File(context.cacheDir, "schet.txt").apply { writeText("Счёт на оплату") }
        vm.sendFile(context, Uri.fromFile(file))
        awaitMain { !vm.busy && vm.messages.last().attachments.orEmpty().isNotEmpty() }
        val attachment = vm.messages.last().attachments!!.single()
        assertEquals("schet.txt", attachment.name)

        val copy = File(context.cacheDir, "copy.txt")
        vm.download(context, attachment, Uri.fromFile(copy))
        // The copy must end up with the uploaded text, so the bytes went to the server and came
        // back unchanged.
        awaitMain { !vm.busy && copy.exists() && copy.length() > 0 }
        assertEquals("Счёт на оплату", copy.readText())

        vm.close()
        // After close, the refresh reloads the chat list, so the zero unread comes from the
        // refreshed list, not from a local reset.
        runBlocking { vm.refresh() }
        assertEquals(0, vm.chats.first { it.id == StubSeed.GROUP_CHAT_ID }.unread)
    }

    @Test
    fun olderPageLoadsBeforeOldest() {
        graph.signIn("master1", "master123")
        val api = graph.retrofit.create(ChatApi::class.java)
        val owner = graph.tokenStorage.getAccountKey()!!
        // 55 sends, each with a fresh idempotency key so none is folded into another; with the 3
        // seeded messages, the chat holds 58.
        runBlocking { repeat(55) { api.send(owner, StubSeed.GROUP_CHAT_ID, SendText(UUID.randomUUID().toString(), "Сообщение $it")) } }
        val vm = viewModel()
        vm.openGroup()
        assertEquals(50, vm.messages.size)
        assertTrue(vm.more)

        vm.older()
        awaitMain { !vm.busy }
        // The first page held 50 of the 58; older adds the remaining 8 and more turns false, and
        // the id check shows the pages join in ascending order with no message twice.
        assertEquals(58, vm.messages.size)
        assertFalse(vm.more)
        val ids = vm.messages.map { it.id.toLong() }
        assertEquals(ids.sorted().distinct(), ids)
    }

    @Test
    fun directChatAndGroupStarted() {
        graph.signIn("master1", "master123")
        val vm = viewModel()
        runBlocking { vm.search("Кузнецов") }
        val master2 = vm.employees.single()
        vm.direct(master2)
        awaitMain { !vm.busy && vm.selected?.type == "DIRECT" }
        assertEquals("Кузнецов Дмитрий Олегович", vm.selected!!.title)
        vm.draft = "Лично"
        vm.send()
        awaitMain { !vm.busy && vm.messages.isNotEmpty() }
        val direct = stub.server.store.chats.first { it.id == vm.selected!!.id }
        assertEquals(setOf(StubSeed.MASTER1_ID, StubSeed.MASTER2_ID), direct.members.toSet())
        assertEquals(direct, messages("Лично").single().chat)

        vm.close()
        // The title is padded and master1 is left out of the members, yet the server stores the
        // title trimmed and the creator as a member, so three members are expected.
        vm.createGroup(" Закупка ", listOf(StubSeed.SUPPLIER_ID, StubSeed.MASTER2_ID))
        awaitMain { !vm.busy && vm.selected?.type == "GROUP" }
        val group = stub.server.store.chats.first { it.id == vm.selected!!.id }
        assertEquals("Закупка", group.title)
        assertEquals(setOf(StubSeed.MASTER1_ID, StubSeed.MASTER2_ID, StubSeed.SUPPLIER_ID), group.members.toSet())
    }

    @Test
    fun resendAfterFailureReusesKey() {
        graph.signIn("master1", "master123")
        val vm = viewModel()
        vm.openGroup()
        stub.down()
        vm.draft = "Повтор"
        vm.send()
        // With the server down the send fails, error is set, and pending keeps the unsent payload.
        awaitMain { !vm.busy }
        assertNotNull(vm.error)
        val first = vm.pending!!
        stub.up()
        // The first attempt reached the server after all; only its reply was lost.
        runBlocking { graph.retrofit.create(ChatApi::class.java).send(graph.tokenStorage.getAccountKey()!!, StubSeed.GROUP_CHAT_ID, first) }

        // send() runs again without a new draft: the retry goes out from pending with the same
        // key, so the server, which already holds the first copy, stores no second one, and
        // pending is cleared.
        vm.send()
        awaitMain { !vm.busy && vm.pending == null }
        assertEquals(1, messages("Повтор").size)
        assertEquals(1, vm.messages.count { it.body == "Повтор" })
    }

    @Test
    fun nothingSentForAccountNoLongerSignedIn() {
        graph.signIn("master1", "master123")
        val vm = viewModel()
        vm.openGroup()
        // Switching the graph's account leaves vm opened as master1; no message with this text may
        // then reach the server.
        graph.signIn("master2", "master123")
        vm.draft = "Не от того"
        vm.send()
        awaitMain { !vm.busy }
        assertTrue(messages("Не от того").isEmpty())
    }

    @Test
    fun eventStreamCallsBackPerMessageAndEndsWithToken() = runBlocking(Dispatchers.IO) {
        // Access tokens live 3 s here, so the stream opened with this token ends by itself well
        // within the 10 s timeout below.
        stub.server.accessTtlSeconds = 3
        graph.signIn("master1", "master123")
        val access = graph.tokenStorage.getAccessToken()!!
        val events = AtomicInteger()
        val listening = async { MessengerRealtime.listen(graph.retrofit.baseUrl().toString(), access, { true }) { events.incrementAndGet() } }
        delay(500)
        val api = graph.retrofit.create(ChatApi::class.java)
        api.send(graph.tokenStorage.getAccountKey()!!, StubSeed.GROUP_CHAT_ID, SendText(UUID.randomUUID().toString(), "Событие"))

        withTimeout(10_000) { listening.await() }
        assertEquals(1, events.get())
        // A bad token makes listen throw instead of waiting; runCatching turns that into a failed
        // Result.
        val refused = runCatching { MessengerRealtime.listen(graph.retrofit.baseUrl().toString(), "bad", { true }) {} }
        assertTrue(refused.isFailure)
    }
}
