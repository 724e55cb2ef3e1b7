/*
 * The directory through DirectoryScreen and DirectoryViewModel on the real repositories against
 * stubs/server: search narrows the clients shown; a client and a car for it are created, edited
 * (a blank name refused), archived and restored; the archived toggle brings archived clients and
 * cars back; a failed first load shows the retry panel.
 */
package ru.priravex.app.ui.directory

import android.os.Looper
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.stub.StubSeed

/**
 * Lower order wraps higher: the stub server is started before ComposeHostRule and the compose rule
 * and stopped after both.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DirectoryTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }
    /**
     * The tests wait for clients without calling load(), so the view model starts loading when it
     * is built; it is therefore created after signIn, and in the failed-load test after
     * stub.down().
     */
    private fun viewModel() = DirectoryViewModel(graph.clientsRepository, graph.carsRepository)
    /**
     * idleFor moves the paused main looper's clock forward and runs the tasks that fall due.
     * Wall-clock sleeping does not move that clock, so this is what lets the 300 ms search delay
     * expire.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
    /**
     * This returns null when the client is not in the current list, for example an archived client
     * while the archived view is off.
     */
    private fun DirectoryViewModel.client(id: String) = state.value.clients.firstOrNull { it.client.id == id }

    @Test
    fun searchNarrowsTheClientsShown() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        compose.setContent { DirectoryScreen(onBack = {}, viewModel = vm) }
        // Three seeded clients are active; the fourth, CLIENT_IDS[3], is archived and is shown
        // only once the archived toggle is on.
        awaitMain { vm.state.value.clients.size == 3 }
        compose.onNodeWithTag(DirectoryTags.CLIENT_CARD_PREFIX + StubSeed.CLIENT_IDS[2]).assertIsDisplayed()

        // The search reloads after a 300 ms pause in typing (the empty text that opens the screen
        // passes first and is skipped).
        idle(400)
        compose.onNodeWithTag(DirectoryTags.SEARCH).performTextInput("Волкова")
        // 400 ms is past the 300 ms pause, so the search for "Волкова" is sent; awaitMain then
        // keeps idling until the reply arrives, and only CLIENT_IDS[1] matches.
        idle(400)
        awaitMain { vm.state.value.clients.size == 1 && !vm.state.value.isLoading }
        assertEquals(StubSeed.CLIENT_IDS[1], vm.state.value.clients.single().client.id)
        compose.onNodeWithTag(DirectoryTags.CLIENT_CARD_PREFIX + StubSeed.CLIENT_IDS[1]).assertIsDisplayed()
    }

    @Test
    fun clientAndCarAreCreatedEditedArchivedAndRestored() {
        graph.signIn("admin", "admin123")
        val vm = viewModel()
        awaitMain { vm.state.value.clients.size == 3 }

        vm.createClient("Новиков Олег", "+79990001122")
        awaitMain { vm.state.value.clients.any { it.client.fullName == "Новиков Олег" } }
        // The id is taken from the list because the server assigns it.
        val id = vm.state.value.clients.first { it.client.fullName == "Новиков Олег" }.client.id
        vm.toggleExpand(id)
        // The expand starts a car load; waiting until it finishes means the later size == 1 check
        // sees the list after both that load and the new car.
        awaitMain { vm.client(id)?.isLoadingCars == false }
        vm.createCar(id, "Х001ХХ99", "Kia Sportage", null)
        awaitMain { vm.client(id)?.cars?.size == 1 }
        val car = vm.client(id)!!.cars.single()
        assertEquals("Х001ХХ99", car.carNumber)

        vm.updateClient(id, "Новиков Олег Петрович", "+79990001122")
        awaitMain { vm.client(id)?.client?.fullName == "Новиков Олег Петрович" }
        // The server refuses a blank name; the error reaches the screen and the name stays.
        vm.updateClient(id, "", "+79990001122")
        // The wait is for the error only; the next line checks that the previous name is still
        // there.
        awaitMain { vm.state.value.error != null }
        assertEquals("Новиков Олег Петрович", vm.client(id)?.client?.fullName)
        // Clearing the error here means the final assertNull covers only the archive and restore
        // steps.
        vm.clearError()

        vm.archiveCar(car.id, id)
        awaitMain { vm.client(id)?.cars?.isEmpty() == true }
        vm.archiveClient(id)
        // The client leaves the list because archived clients are hidden; isLoading false means
        // the reload that removed it has finished.
        awaitMain { vm.client(id) == null && !vm.state.value.isLoading }
        vm.toggleArchived()
        awaitMain { vm.client(id)?.client?.isActive == false }
        // Restoring happens from the archived view, where the client is still listed, so the same
        // lookup finds it once it is active again.
        vm.restoreClient(id)
        awaitMain { vm.client(id)?.client?.isActive == true }
        vm.restoreCar(car.id, id)
        // singleOrNull keeps the check strict: the client must have exactly one car, and it must
        // be active.
        awaitMain { vm.client(id)?.cars?.singleOrNull()?.isActive == true }
        assertNull(vm.state.value.error)
    }

    @Test
    fun archivedToggleShowsArchivedClientsAndTheirCars() {
        graph.signIn("admin", "admin123")
        // The archived seed client has one car, CAR_IDS[3], which the expand below must bring
        // back.
        val archived = StubSeed.CLIENT_IDS[3]
        val vm = viewModel()
        awaitMain { vm.state.value.clients.size == 3 }
        assertNull(vm.client(archived))

        vm.toggleArchived()
        awaitMain { vm.client(archived) != null }
        assertFalse(vm.client(archived)!!.client.isActive)
        vm.toggleExpand(archived)
        awaitMain { vm.client(archived)?.cars?.isNotEmpty() == true }
        assertEquals(StubSeed.CAR_IDS[3], vm.client(archived)!!.cars.single().id)

        vm.toggleArchived()
        // Toggling back drops the archived client again, and every client still listed is active.
        awaitMain { vm.client(archived) == null && !vm.state.value.isLoading }
        assertTrue(vm.state.value.clients.all { it.client.isActive })
    }

    @Test
    fun failedFirstLoadShowsRetryPanel() {
        graph.signIn("admin", "admin123")
        // The server goes down before the view model is built, so its first load, started on
        // construction, fails; down() keeps the server's data, so the retry below finds all three
        // clients.
        stub.down()
        val vm = viewModel()
        compose.setContent { DirectoryScreen(onBack = {}, viewModel = vm) }
        awaitMain { vm.state.value.loadError != null }
        // An empty list takes the error to the panel, not to the toast.
        assertNull(vm.state.value.error)
        compose.onNodeWithTag(DirectoryTags.ERROR).assertIsDisplayed()

        // up() reopens the same port, and an explicit load() is needed because the view model does
        // not retry on its own; the successful load then clears loadError.
        stub.up()
        vm.load()
        awaitMain { vm.state.value.clients.size == 3 }
        assertNull(vm.state.value.loadError)
    }
}
