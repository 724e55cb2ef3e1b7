/*
 * The import screen with its view model against the stub server: the test answers the system
 * document picker with an xlsx it built, sees the preview (one new part, one rejected row), applies
 * it and finds the new part in stock with the file's quantity.
 */
package ru.priravex.app.ui.stock

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import java.io.File
import kotlinx.coroutines.runBlocking
import org.apache.poi.xssf.usermodel.XSSFWorkbook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import ru.priravex.app.data.api.ApiResult
import ru.priravex.app.testing.ComposeHostRule
import ru.priravex.app.testing.StubServerRule
import ru.priravex.app.testing.TestApp
import ru.priravex.app.testing.TestGraph
import ru.priravex.app.testing.awaitMain
import ru.priravex.app.testing.signIn

/**
 * Builds a real xlsx file, drives the screen's picker button and answers the launched picker
 * through Robolectric's activity shadow with that file's Uri. It then waits on the view model's
 * state at each stage: first for a preview, whose summary nodes are checked by tag, and then for
 * an apply result. Pressing "Готово" must fire onDone, and the repository is queried last to
 * confirm that the server now holds the imported quantity.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = TestApp::class)
class ImportStockScreenTest {
    @get:Rule(order = 0)
    val stub = StubServerRule()

    @get:Rule(order = 1)
    val host = ComposeHostRule()

    @get:Rule(order = 2)
    val compose = createAndroidComposeRule<ComponentActivity>()

    /**
     * Row 0 is always the header, and each argument becomes the next row in order. Numbers become
     * numeric cells and everything else becomes a text cell; for example, ("BELT-9", "Ремень ГРМ",
     * 6, 2, 1500) gives row 1 with two text cells and the numeric cells 6.0, 2.0 and 1500.0.
     */
    private fun xlsx(vararg rows: List<Any>): File {
        // The same name in the activity's cache directory is reused, so a second call overwrites
        // the first file.
        val file = File(compose.activity.cacheDir, "остатки.xlsx")
        XSSFWorkbook().use { wb ->
            val sheet = wb.createSheet("Склад")
            (listOf(listOf("Артикул", "Наименование", "Количество", "Мин. остаток", "Цена")) + rows).forEachIndexed { r, values ->
                val row = sheet.createRow(r)
                values.forEachIndexed { c, v -> if (v is Number) row.createCell(c).setCellValue(v.toDouble()) else row.createCell(c).setCellValue(v.toString()) }
            }
            // The workbook is written inside its own use block, so it is closed only after its
            // bytes reach the file.
            file.outputStream().use(wb::write)
        }
        return file
    }

    @Test
    fun pickedFileIsPreviewedThenApplied() {
        val graph = TestGraph(compose.activity.application).apply { signIn("admin", "admin123") }
        val vm = ImportStockViewModel(compose.activity.application, graph.partsRepository)
        // Flipped by the screen's onDone callback and checked after "Готово" is pressed.
        var done = false
        compose.setContent { ImportStockScreen(onBack = {}, onDone = { done = true }, viewModel = vm) }
        // The first row is a complete new part with quantity 6; the second has an empty article,
        // which is the row the preview is expected to reject.
        val file = xlsx(listOf("BELT-9", "Ремень ГРМ", 6, 2, 1500), listOf("", "Без артикула", 1, 0, 10))

        compose.onNodeWithTag(ImportStockTags.PICK_FILE).performClick()
        // Takes the intent the screen launched for a result, so the click must already have
        // started the picker.
        val picker = shadowOf(compose.activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Delivers RESULT_OK with a file Uri as the picker's answer, which starts the view model
        // reading the workbook.
        shadowOf(compose.activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))

        // The summary nodes exist only once a preview is present, so their texts are checked after
        // this wait.
        awaitMain { vm.state.value.preview != null }
        compose.onNodeWithTag(ImportStockTags.SUMMARY_NEW).assertTextEquals("Новых позиций: 1")
        compose.onNodeWithTag(ImportStockTags.SUMMARY_ERRORS).assertTextEquals("Строк с ошибками: 1")
        compose.onNodeWithTag(ImportStockTags.ERRORS_BLOCK).assertExists()

        // Scrolled first because the error block can push the button below the visible area.
        compose.onNodeWithTag(ImportStockTags.APPLY_BUTTON).performScrollTo().performClick()
        awaitMain { vm.state.value.applyResult != null }
        // "Готово" is shown only after the apply result arrives, and pressing it is what invokes
        // onDone.
        compose.onNodeWithText("Готово").performScrollTo().performClick()

        assertTrue(done)
        // The cast throws ClassCastException if the repository returned an error instead of a
        // success.
        val stock = runBlocking { graph.partsRepository.listPartsWithStock("BELT-9") } as ApiResult.Success
        // Exactly one stocked part matches "BELT-9", and it holds the file's 6 units.
        assertEquals(listOf(6), stock.data.map { it.quantity })
    }
}
