/*
 * Employees through EmployeesScreen, EmployeesViewModel and EmployeeDetailViewModel on the real
 * repositories against stubs/server: the employees are listed and found by name, a card opens its
 * employee; an employee's detail loads for a period and exports it as xlsx; the period presets
 * set their dates.
 */
package ru.priravex.app.ui.employees

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.compose.runtime.mutableStateOf
import androidx.core.content.FileProvider
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.time.Duration
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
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
import ru.priravex.app.ui.employees.detail.EmployeeDetailScreen
import ru.priravex.app.ui.employees.detail.EmployeeDetailTags
import ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel
import ru.priravex.app.ui.employees.detail.PeriodPreset
import ru.priravex.app.ui.employees.detail.SaveEmployeeExportAction
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EmployeesTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val graph by lazy { TestGraph(context) }
    // FileProvider keeps the roots it read first (one test's files folder) for the whole run, and
    // each test has a folder of its own: forgotten before and after the export here.
    @Before @After
    fun forgetFileProviderRoots() = FileProvider::class.java.getDeclaredField("sCache").run {
        isAccessible = true
        (get(null) as MutableMap<*, *>).clear()
    }

    private fun detail(masterId: String?) =
        EmployeeDetailViewModel(graph.reportsRepository, SavedStateHandle(mapOf("masterId" to masterId)))

    @Test
    fun employeesAreListedFoundAndOpened() {
        graph.signIn("manager", "manager123")
        val vm = EmployeesViewModel(graph.reportsRepository)
        var opened: String? = null
        compose.setContent { EmployeesScreen(onBack = {}, onOpenEmployee = { opened = it }, viewModel = vm) }
        awaitMain { vm.state.value.filteredEmployees.size == 4 }

        vm.onSearchChange("сидоров")
        awaitMain {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            vm.state.value.filteredEmployees.size == 1
        }
        assertEquals(StubSeed.MASTER1_ID, vm.state.value.filteredEmployees.single().userId)
        compose.onNodeWithTag(EmployeesTags.CARD_PREFIX + StubSeed.MASTER1_ID).performClick()
        assertEquals(StubSeed.MASTER1_ID, opened)
    }

    @Test
    fun detailLoadsForPeriodAndExportsXlsx() {
        graph.signIn("manager", "manager123")
        val vm = detail(StubSeed.MASTER1_ID)
        compose.setContent { EmployeeDetailScreen(onBack = {}, viewModel = vm) }
        awaitMain { vm.state.value.detail != null && !vm.state.value.isLoading }
        assertEquals("master1", vm.state.value.detail!!.master.login)

        compose.onNodeWithTag(EmployeeDetailTags.PRESET_PREFIX + PeriodPreset.ALL.name).performClick()
        awaitMain { !vm.state.value.isLoading && vm.state.value.detail?.period?.dateFrom == "2000-01-01" }
        val detail = vm.state.value.detail!!
        // Seeded: 1001 completed, 1002 in progress, 1004 new for master1.
        assertEquals(setOf(1001L, 1002L, 1004L), detail.orders.map { it.orderNumber }.toSet())
        compose.onNode(hasTestTag(EmployeeDetailTags.SUMMARY_COMPLETED) and hasAnyDescendant(hasText("1"))).assertExists()

        compose.onAllNodes(hasScrollAction())[0].performScrollToNode(hasTestTag(EmployeeDetailTags.EXPORT))
        compose.onNodeWithTag(EmployeeDetailTags.EXPORT).performClick()
        awaitMain { vm.lastExportBytes != null }
        // The screen's own save runs in the composition's scope, which under the test rule would
        // resume off the main thread; the test runs the same save itself.
        vm.clearMessages()
        // The bytes go into Downloads and the file is offered to a viewer.
        runBlocking { SaveEmployeeExportAction(context, vm.lastExportBytes!!, mutableStateOf(vm.state.value))() }
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "employee_${StubSeed.MASTER1_ID.take(8)}.xlsx")
        assertEquals("PK", String(file.readBytes().copyOf(2)))
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(context as Application).nextStartedActivity.action)
        assertFalse(vm.state.value.isExporting)
    }

    @Test
    fun periodPresetsSetTheirDates() {
        graph.signIn("manager", "manager123")
        val today = LocalDate.now()
        val vm = detail(StubSeed.MASTER1_ID)
        awaitMain { !vm.state.value.isLoading && vm.state.value.detail != null }
        assertEquals(PeriodPreset.MONTH, vm.state.value.preset)
        assertEquals(today.withDayOfMonth(1).toString(), vm.state.value.dateFrom)

        vm.applyPreset(PeriodPreset.WEEK)
        assertEquals(today.minusDays(6).toString() to today.toString(), vm.state.value.dateFrom to vm.state.value.dateTo)
        awaitMain { !vm.state.value.isLoading }
        assertEquals(today.minusDays(6).toString(), vm.state.value.detail!!.period.dateFrom)

        vm.applyPreset(PeriodPreset.TODAY)
        assertEquals(today.toString() to today.toString(), vm.state.value.dateFrom to vm.state.value.dateTo)
        // The custom period keeps the dates and opens the fields; the typed dates load on apply.
        vm.applyPreset(PeriodPreset.CUSTOM)
        assertTrue(vm.state.value.showCustomDates)
        assertEquals(today.toString(), vm.state.value.dateFrom)
        vm.onDateFromChange("2024-01-01")
        vm.load()
        awaitMain { !vm.state.value.isLoading && vm.state.value.detail?.period?.dateFrom == "2024-01-01" }

        // Without a master id nothing loads and the screen says so.
        val none = detail(null)
        assertEquals("Не указан ID мастера", none.state.value.error)
        assertFalse(none.state.value.isLoading)
    }
}
