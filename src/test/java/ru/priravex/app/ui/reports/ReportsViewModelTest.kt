/*
 * Reports through ReportsViewModel as the DI component builds it, against stubs/server: the day,
 * month, orders and parts reports count an order the test created and completed (with a part
 * written off), their full lists hold it, and the day export is an xlsx saved and handed on to a
 * viewer. Then the rules: a period must be ISO dates with the start not after the end, the typed
 * periods outlive the screen, and a master is refused the organisation's reports.
 */
package ru.priravex.app.ui.reports

import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.completeOrder
import ru.priravex.app.testing.createOrder
import ru.priravex.app.testing.signIn
import ru.priravex.stub.StubSeed

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ReportsViewModelTest {
    @get:Rule val stub = StubServerRule()
    /**
     * Typed as TestApp and used both to save the export and to read the activity that openFile
     * starts.
     */
    private val context = ApplicationProvider.getApplicationContext<TestApp>()
    private val graph by lazy { TestGraph(context) }
    /**
     * One ReportPeriods is shared by every view model that reports() builds in a test, so typed
     * periods survive from one view model to the next.
     */
    private val periods = ReportPeriods()
    // The server counts days in UTC.
    private val today = LocalDate.now(ZoneOffset.UTC)

    private fun reports() = with(graph) { ReportsViewModel(reportsRepository, periods, actionLogRepository, usersRepository) }

    /**
     * Sets every period to today, starts all four loads, waits until none is loading, then fails
     * the test on any error.
     */
    private fun ReportsViewModel.loadAll(): ReportsUiState {
        onDayDateChange(today.toString())
        onMonthChange(today.year, today.monthValue)
        onOrdersFromChange(today.toString()); onOrdersToChange(today.toString())
        onPartsFromChange(today.toString()); onPartsToChange(today.toString())
        // All four loads are started before the one shared wait.
        loadDayReport(); loadMonthReport(); loadOrdersReport(); loadPartsReport()
        awaitMain { state.value.let { !it.isLoadingDay && !it.isLoadingMonth && !it.isLoadingOrders && !it.isLoadingParts } }
        return state.value.also { assertNull(it.error) }
    }

    @Test
    fun reportsCountTheCreatedOrder() {
        graph.signIn("admin", "admin123")
        val vm = reports()
        val before = vm.loadAll()
        val part = StubSeed.PART_IDS[0]
        // The stock baseline comes from the parts report itself, not from the store, so both
        // readings come from the same source.
        val stockBefore = before.partsReport!!.balances.first { it.partId == part }.quantity

        // The order is created with a work cost of 4000, then completed with 2 units of the part
        // written off.
        val order = graph.createOrder(workCost = 4000.0)
        graph.completeOrder(order.id, partId = part, quantity = 2)
        // The total is read from the server's order rather than derived from the work cost, so the
        // revenue checks follow whatever the server sums into it.
        val total = (runBlocking { graph.ordersRepository.getOrder(order.id) } as ApiResult.Success).data.totalCost!!
        val after = vm.loadAll()

        assertEquals(before.dayReport!!.ordersCreated + 1, after.dayReport!!.ordersCreated)
        assertEquals(before.dayReport!!.ordersCompleted + 1, after.dayReport!!.ordersCompleted)
        // Revenue is a double, so it is compared within 0.001.
        assertEquals(before.dayReport!!.revenue + total, after.dayReport!!.revenue, 0.001)
        assertEquals(before.monthReport!!.ordersCompleted + 1, after.monthReport!!.ordersCompleted)
        assertEquals(before.monthReport!!.revenue + total, after.monthReport!!.revenue, 0.001)
        // The new order is expected among MASTER1_ID's completed orders in the month report.
        val master = { s: ReportsUiState -> s.monthReport!!.byMasters.first { it.masterId == StubSeed.MASTER1_ID }.ordersCompleted }
        assertEquals(master(before) + 1, master(after))

        // single fails unless exactly one row of the orders report is this order.
        val row = after.ordersReport!!.orders.single { it.orderId == order.id }
        assertEquals(total, row.totalCost!!, 0.001)
        // Checked right after the call, without waiting, so the full list is built from the report
        // already loaded.
        vm.openOrdersList()
        assertTrue(vm.state.value.fullList!!.rows.any { it.id == order.id })

        assertEquals(stockBefore - 2, after.partsReport!!.balances.first { it.partId == part }.quantity)
        val movement = after.partsReport!!.movements.first { it.operationType == "write_off" && it.partName == "Масляный фильтр" }
        // A write-off shows as a negative movement: 2 units written off give -2.
        assertEquals(-2, movement.quantity)
        vm.openMovementsList()
        assertTrue(vm.state.value.fullList!!.rows.any { it.id == movement.movementId })

        // The day's actions hold the order's steps.
        vm.openDayActions()
        // Unlike the other lists, the day's actions are loaded on demand, hence the wait.
        awaitMain { !vm.state.value.isLoadingActions }
        // The trailing text ends with the order number padded to five digits, e.g. 42 becomes
        // "00042".
        assertTrue(vm.state.value.fullList!!.rows.any { it.title.endsWith("Завершил заказ") && it.trailing.endsWith("%05d".format(order.orderNumber)) })
    }

    @Test
    fun dayExportIsSavedAndOffered() {
        graph.signIn("manager", "manager123")
        val vm = reports()
        vm.onDayDateChange(today.toString())
        var export: Pair<Result<ByteArray>, String>? = null
        // The callback hands over the export result together with the file name to save it under.
        vm.exportDay { result, name -> export = result to name }
        awaitMain { export != null }

        val (result, name) = export!!
        val bytes = result.getOrThrow()
        assertEquals("report_day_$today.xlsx", name)
        // An xlsx file is a zip archive, and zip data begins with the bytes "PK".
        assertEquals("PK", String(bytes, 0, 2))
        val file = runBlocking { ExportHelper.saveToDownloads(context, bytes, name) }
        assertArrayEquals(bytes, file.readBytes())

        ExportHelper.openFile(context, file)
        // openFile starts a chooser; the view intent travels inside it as EXTRA_INTENT.
        val chooser = shadowOf(context).nextStartedActivity
        val view = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals("content://ru.priravex.app.provider/external_files/Download/$name", view.data.toString())
    }

    @Test
    fun periodMustBeOrderedIsoDatesAndOutlivesTheScreen() {
        graph.signIn("manager", "manager123")
        val store = ViewModelStore()
        // The view model is held in a ViewModelStore through a factory, as a screen would hold it,
        // so that store.clear() can end its life.
        val factory = object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = reports() as T
        }
        val vm = ViewModelProvider(store, factory)[ReportsViewModel::class.java]

        // The start falls after the end, so the load is refused. isLoadingOrders is checked at
        // once, because no load may begin.
        vm.onOrdersFromChange("2024-05-02"); vm.onOrdersToChange("2024-05-01")
        vm.loadOrdersReport()
        assertNotNull(vm.state.value.error)
        assertFalse(vm.state.value.isLoadingOrders)
        vm.clearError()
        // Day-first dates are not ISO, so the parts load is refused the same way.
        vm.onPartsFromChange("01.05.2024")
        vm.loadPartsReport()
        assertNotNull(vm.state.value.error)
        assertFalse(vm.state.value.isLoadingParts)

        // One day (start = end) is a valid period.
        vm.clearError()
        vm.onOrdersToChange("2024-05-02")
        vm.loadOrdersReport()
        awaitMain { !vm.state.value.isLoadingOrders }
        assertNull(vm.state.value.error)
        assertNotNull(vm.state.value.ordersReport)

        // Clearing the store ends the view model. The next one, built on the same periods, gets
        // the typed strings back, the refused parts start included, but no loaded report.
        store.clear()
        val next = reports().state.value
        assertEquals("2024-05-02", next.ordersFrom)
        assertEquals("2024-05-02", next.ordersTo)
        assertEquals("01.05.2024", next.partsFrom)
        assertNull(next.ordersReport)
    }

    @Test
    fun masterIsRefusedTheOrganisationReports() {
        graph.signIn("master1", "master123")
        val vm = reports()
        vm.loadDayReport()
        awaitMain { !vm.state.value.isLoadingDay }
        assertNotNull(vm.state.value.error)
        // The master gets an error in state and no day report at all.
        assertNull(vm.state.value.dayReport)
    }
}
