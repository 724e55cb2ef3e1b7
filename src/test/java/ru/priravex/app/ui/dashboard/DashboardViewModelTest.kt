/*
 * The dashboard through DashboardViewModel as the DI component builds it, against stubs/server: the
 * admin's order counters follow the orders the test creates and completes, and the low-stock list
 * is the server's (zero stock first); the manager's layout gets the day report, charts, top
 * masters, low stock and recent actions.
 */
package ru.priravex.app.ui.dashboard

import androidx.test.core.app.ApplicationProvider
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.completeOrder
import ru.priravex.app.testing.createOrder
import ru.priravex.app.testing.signIn

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class DashboardViewModelTest {
    @get:Rule val stub = StubServerRule()
    private val graph by lazy { TestGraph(ApplicationProvider.getApplicationContext()) }

    private fun loaded(): DashboardViewModel {
        val vm = with(graph) { DashboardViewModel(reportsRepository, ordersRepository, partsRepository, actionLogRepository, tokenStorage) }
        reload(vm)
        return vm
    }

    private fun reload(vm: DashboardViewModel) {
        vm.load()
        awaitMain { !vm.state.value.isLoading }
    }

    @Test
    fun adminCountersAndLowStockFollowServerData() {
        graph.signIn("admin", "admin123")
        val vm = loaded()
        val before = vm.state.value.counters!!
        val low = vm.state.value.lowStock!!
        assertTrue(vm.state.value.isAdmin)
        assertTrue(low.complete)
        // Seeded stock: the air filter is out, the brake pads are under their minimum.
        assertEquals(listOf("Воздушный фильтр", "Тормозные колодки"), low.items.map { it.name })

        val order = graph.createOrder(workCost = 1000.0)
        reload(vm)
        val created = vm.state.value.counters!!
        assertEquals(before.createdToday!! + 1, created.createdToday)
        assertEquals(before.active!! + 1, created.active)
        assertEquals(before.completedToday, created.completedToday)

        graph.completeOrder(order.id)
        reload(vm)
        val completed = vm.state.value.counters!!
        assertEquals(before.completedToday!! + 1, completed.completedToday)
        assertEquals(before.active, completed.active)
        assertTrue(vm.state.value.failed.isEmpty())
    }

    @Test
    fun managerGetsReportsChartsTopMastersStockAndActions() {
        graph.signIn("manager", "manager123")
        val vm = loaded()
        val s = vm.state.value
        val day = runBlocking { graph.reportsRepository.reportDay(LocalDate.now().toString()) } as ApiResult.Success

        assertTrue(s.failed.isEmpty())
        assertEquals(day.data, s.dayReport)
        assertEquals(7, s.dailyRevenue.size)
        assertEquals(6, s.monthlyRevenue.size)
        assertTrue(s.month != null && s.lowStock != null)
        // Top masters: only masters, the best earner first.
        assertTrue(s.topMasters.isNotEmpty() && s.topMasters.all { it.role == "master" })
        assertEquals(s.topMasters.sortedByDescending { it.earnedThisMonth }, s.topMasters)
        assertTrue(s.recentActions!!.isNotEmpty() && s.recentActions!!.size <= 10)
    }
}
