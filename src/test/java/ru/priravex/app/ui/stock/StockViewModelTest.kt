/*
 * StockViewModel against the stub server, built from the repositories as the DI component builds
 * it: creating a part, the stock operations and their refusal, the xlsx export, and the rules the
 * list rests on (low and zero stock, paging while a full page comes back).
 */
package ru.priravex.app.ui.stock

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.provider.MediaStore
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.io.FileOutputStream
import java.nio.file.Files
import java.time.Instant
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn
import ru.priravex.stub.Part

@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class StockViewModelTest {
    @get:Rule
    val stub = StubServerRule()

    private val context = ApplicationProvider.getApplicationContext<TestApp>()
    private lateinit var vm: StockViewModel

    @Before
    fun setUp() {
        val graph = TestGraph(context).apply { signIn("admin", "admin123") }
        vm = StockViewModel(context, graph.partsRepository, graph.tokenStorage)
        // Tests read items straight away, so they need the first load to be finished.
        awaitMain { vm.state.value.items.isNotEmpty() }
    }

    /**
     * Null when no item has that name; otherwise the first match in the current state.
     */
    private fun item(name: String) = vm.state.value.items.firstOrNull { it.part.name == name }

    /**
     * openCreate comes before createPart, matching the order the dialog uses; the article is null
     * and the price is fixed at 100.0.
     */
    private fun create(name: String, minQuantity: Int, initial: Int) {
        vm.openCreate()
        vm.createPart(name, null, 100.0, minQuantity, initial)
        awaitMain { item(name) != null }
    }

    @Test
    fun createdPartIsListedWithItsStock() {
        vm.openCreate()
        vm.createPart("Свеча накаливания", "SP-77", 350.0, 4, 10)
        awaitMain { item("Свеча накаливания") != null }

        val created = item("Свеча накаливания")!!
        assertEquals(10, created.quantity)
        assertEquals("SP-77", created.part.article)
        // Ten on hand against a minimum of 4 is not flagged as low.
        assertFalse(created.isLowStock)
        assertFalse(vm.state.value.showCreate)
        assertEquals("✅ Запчасть создана", vm.state.value.message)
    }

    @Test
    fun incomeWriteOffAndInventoryChangeTheBalance() {
        create("Фильтр салона", minQuantity = 1, initial = 4)
        // A local function, so each call reads the current state rather than an old snapshot.
        fun quantity() = item("Фильтр салона")!!.quantity

        // Each operation first selects the part with its open… call. The balance runs 4 + 5 = 9,
        // then 9 − 2 = 7, and then inventory sets it to 12.
        vm.openIncome(item("Фильтр салона")!!)
        vm.income(5, 90.0, "поставка")
        awaitMain { quantity() == 9 }
        vm.openManualWriteOff(item("Фильтр салона")!!)
        vm.manualWriteOff(2, "брак")
        awaitMain { quantity() == 7 }
        vm.openInventory(item("Фильтр салона")!!)
        // Inventory sets an absolute count: 7 becomes 12 rather than 19.
        vm.inventory(12, "пересчёт")
        awaitMain { quantity() == 12 }
        assertFalse(vm.state.value.showInventory)
        assertEquals(null, vm.state.value.selectedPart)

        // More than the balance: the server refuses, the error is shown and the balance stays.
        vm.openManualWriteOff(item("Фильтр салона")!!)
        // 13 is one more than the 12 in stock.
        vm.manualWriteOff(13, "ошибка")
        awaitMain { vm.state.value.error != null }
        // A fresh load then confirms that the refused write-off left the server's balance at 12.
        vm.load()
        awaitMain { !vm.state.value.isLoading }
        assertEquals(12, quantity())
        assertFalse(vm.state.value.showWriteOff)
    }

    @Test
    fun lowAndZeroStockAreCountedApart() {
        // Two below a minimum of 5 is low stock; the second part has 0 on hand and counts as zero
        // stock.
        create("Колодки", minQuantity = 5, initial = 2)
        create("Датчик", minQuantity = 1, initial = 0)
        // This snapshot is taken before the filter changes and is used for the count checks below.
        val state = vm.state.value
        assertTrue(item("Колодки")!!.isLowStock)

        vm.onFilterChange(StockFilter.LOW)
        val low = vm.state.value.filteredItems.map { it.part.name }
        vm.onFilterChange(StockFilter.ZERO)
        val zero = vm.state.value.filteredItems.map { it.part.name }

        assertTrue("Колодки" in low && "Датчик" !in low)
        assertTrue("Датчик" in zero && "Колодки" !in zero)
        // lowStockCount leaves out items with no stock even when they are below their minimum,
        // which is why "Датчик" does not appear in the low filter.
        assertEquals(state.items.count { it.isLowStock && it.quantity > 0 }, state.lowStockCount)
        // With one part at zero, for example, the label reads "Нет в наличии (1)".
        assertEquals("Нет в наличии (${state.items.count { it.quantity == 0 }})", StockFilter.ZERO.labelWithCount(state))
    }

    @Test
    fun pagesAreLoadedWhileAFullPageComesBack() {
        val store = stub.server.store
        val org = store.parts.first().org
        // The parts are added straight to the stub store, each with quantity 1 and minimum 0, so
        // none of them is low stock.
        repeat(500) { i ->
            store.parts += Part("bulk-$i", org, "Болт $i", "B-$i", 10.0, 0, Instant.EPOCH).apply { quantity = 1 }
        }
        // The total includes the org's seeded parts as well, so it is more than 500.
        val total = store.parts.count { it.org == org }

        vm.load()
        // The first page comes back with 500 items, a full page, so hasMore stays true.
        awaitMain { !vm.state.value.isLoading && vm.state.value.items.size == 500 }
        assertTrue(vm.state.value.hasMore)

        vm.loadMore()
        // The shorter second page brings the list up to the org's total and ends the paging.
        awaitMain { vm.state.value.items.size == total }
        assertFalse(vm.state.value.hasMore)
        // Comparing distinct ids to the total shows that the two pages do not overlap.
        assertEquals(total, vm.state.value.items.map { it.part.id }.toSet().size)
    }

    @Test
    fun exportSavesTheXlsxToDownloads() {
        // Registers the provider under MediaStore's authority, so the resolver's inserts into the
        // Downloads collection reach it.
        Robolectric.setupContentProvider(Downloads::class.java, MediaStore.AUTHORITY)

        vm.exportStock("stocks")
        awaitMain { vm.state.value.message != null }

        // single() fails unless the export saved exactly one file.
        val file = Downloads.saved.single()
        assertEquals("Файл сохранён в «Загрузки/${file.name}»", vm.state.value.message)
        // drop(1) skips the header row, and cell 1 of each remaining row holds the part name.
        val names = XSSFWorkbook(file).use { wb -> wb.getSheetAt(0).drop(1).map { it.getCell(1).stringCellValue } }
        // Both lists are sorted, so the order of rows in the sheet does not matter.
        assertEquals(vm.state.value.items.map { it.part.name }.sorted(), names.sorted())
    }

    /**
     * MediaStore's Downloads collection, which Robolectric lacks: each inserted row is a file in a
     * temporary folder, written through the output stream Robolectric's resolver hands out for it.
     */
    class Downloads : ContentProvider() {
        companion object {
            /**
             * Kept in the companion so the test can read the saved files without a reference to
             * the provider; it is cleared in onCreate.
             */
            val saved = mutableListOf<File>()
        }

        private val dir: File = Files.createTempDirectory("downloads").toFile()

        override fun onCreate() = true.also { saved.clear() }

        override fun insert(uri: Uri, values: ContentValues?): Uri {
            val file = File(dir, values!!.getAsString(MediaStore.Downloads.DISPLAY_NAME)).also { saved += it }
            // The id is the number of files saved so far, so the first insert gets id 1. The
            // output stream for that Uri opens the file, and the export's bytes go there.
            return ContentUris.withAppendedId(uri, saved.size.toLong()).also {
                shadowOf(context!!.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
            }
        }

        /**
         * Reports one updated row and stores nothing.
         */
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 1
        override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
        override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor? = null
        override fun getType(uri: Uri): String? = null
    }
}
