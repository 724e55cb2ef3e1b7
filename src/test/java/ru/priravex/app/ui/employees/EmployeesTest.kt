/*
 * Job 17 through EmployeesScreen, EmployeesViewModel and EmployeeDetailViewModel on the real
 * repositories against stubs/server: the employees are listed and found by name, a card opens its
 * employee; an employee's detail loads for a period and exports it as xlsx; the period presets
 * set their dates.
 */
package ru.priravex.app.ui.employees

import android.os.Looper
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performClick
import androidx.lifecycle.SavedStateHandle
import androidx.test.core.app.ApplicationProvider
import java.time.Duration
import java.time.LocalDate
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import ru.priravex.app.ui.employees.detail.EmployeeDetailViewModel
import ru.priravex.app.ui.employees.detail.PeriodPreset
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class EmployeesTest {
    @get:Rule(order = 0) val stub = StubServerRule()
    @get:Rule(order = 1) val host = ComposeHostRule()
    @get:Rule(order = 2) val compose = createComposeRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }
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
        awaitMain { vm.state.value.detail != null && !vm.state.value.isLoading }
        assertEquals("master1", vm.state.value.detail!!.master.login)

        vm.applyPreset(PeriodPreset.ALL)
        awaitMain { !vm.state.value.isLoading && vm.state.value.detail?.period?.dateFrom == "2000-01-01" }
        val detail = vm.state.value.detail!!
        // Seeded: 1001 completed, 1002 in progress, 1004 new for master1.
        assertEquals(setOf(1001L, 1002L, 1004L), detail.orders.map { it.orderNumber }.toSet())
        assertEquals(1, detail.summary.ordersCompleted)
        assertTrue(detail.actions.isNotEmpty())

        vm.exportExcel()
        awaitMain { vm.state.value.successMessage != null }
        val bytes = vm._lastBytes!!
        assertEquals("PK", String(bytes.copyOf(2)))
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
