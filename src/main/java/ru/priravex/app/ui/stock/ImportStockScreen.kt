/*
 * Stock import from Excel: the user picks an .xlsx through the system document picker, the
 * server's preview (totals, new parts, errors, warnings) is shown, and "Применить" sends the same
 * file with the preview's hash and the update-prices choice. After the apply its result message
 * and a "Готово" button (onDone) are shown. State and requests live in ImportStockViewModel.
 */
package ru.priravex.app.ui.stock

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Checkbox
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import ru.priravex.app.data.model.ImportPreviewResponseDto
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.InfoBanner
import ru.priravex.app.ui.components.SectionHeader

/** Rows of a preview list shown before "...и ещё N", as ImportErrorsCard does for errors. */
private const val PREVIEW_ROWS = 10

/**
 * Apart from the picker launcher, every section below is chosen from ImportStockViewModel's state,
 * top to bottom: pick button, file name, loading spinner, error, preview with apply controls, then
 * the apply result.
 */
@Composable
fun ImportStockScreen(
    onBack: () -> Unit,
    onDone: () -> Unit,
    viewModel: ImportStockViewModel = hiltViewModel(),
) {
    // Both the holder and its current value are kept: the value drives this composition, while the
    // holder is handed to PickButtonLabel so it reads the state itself.
    val stateHolder = viewModel.state.collectAsStateWithLifecycle()
    val state = stateHolder.value
    // OpenDocument answers a nullable Uri; the name is read from its provider by the view model.
    val picker = rememberLauncherForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        viewModel.onFilePicked(uri, null)
    }

    Scaffold(
        topBar = {
            TopAppBar(
                title = { Text("Импорт остатков", modifier = Modifier.testTag(ImportStockTags.TITLE)) },
                navigationIcon = { BackButtonContent(onBack)() },
            )
        },
    ) { padding ->
        Column(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            Text(
                "Выберите файл Excel (.xlsx) с остатками: сначала будет показан предпросмотр изменений.",
                style = MaterialTheme.typography.bodyMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The pick button is disabled while a preview loads or an apply runs, so no new file
            // can be picked while one is being processed.
            Button(
                onClick = LaunchXlsxPicker(picker),
                enabled = !state.isLoading && !state.isApplying,
                modifier = Modifier.fillMaxWidth().testTag(ImportStockTags.PICK_FILE),
            ) { PickButtonLabel(stateHolder)(this) }
            // The file name line appears only once the state holds a name.
            state.filename?.let {
                Text(it, fontWeight = FontWeight.Medium, modifier = Modifier.testTag(ImportStockTags.PICKED_FILENAME))
            }
            // This spinner covers only preview loading; an apply in progress shows its progress
            // inside the "Применить" button instead.
            if (state.isLoading) {
                CircularProgressIndicator(Modifier.align(Alignment.CenterHorizontally).testTag(ImportStockTags.PREVIEW_LOADING))
            }
            // The error banner and the preview are drawn independently, so both appear when the
            // state holds both.
            state.errorMessage?.let { InfoBanner(it, isError = true) }
            state.preview?.let { preview ->
                ImportPreview(preview)
                // Once an apply result exists, the checkbox and the apply button disappear while
                // the preview stays above the result, so this screen offers no second apply of the
                // same preview.
                if (state.applyResult == null) {
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The checkbox is controlled: it shows state.updatePrices and reports
                        // changes to onUpdatePricesChange; the value goes out with the apply.
                        Checkbox(
                            checked = state.updatePrices,
                            onCheckedChange = viewModel::onUpdatePricesChange,
                            modifier = Modifier.testTag(ImportStockTags.UPDATE_PRICES_CHECKBOX),
                        )
                        Text("Обновить цены у существующих позиций")
                    }
                    AppButton(
                        text = "Применить",
                        onClick = viewModel::applyImport,
                        loading = state.isApplying,
                        fullWidth = true,
                        modifier = Modifier.testTag(ImportStockTags.APPLY_BUTTON),
                    )
                }
            }
            // The result banner prefers state.successMessage and falls back to the server result's
            // own message when that is null.
            state.applyResult?.let { result ->
                InfoBanner(state.successMessage ?: result.message)
                // "Готово" only calls onDone; this screen does not reset the view model's state.
                AppButton(text = "Готово", onClick = onDone, fullWidth = true)
            }
        }
    }
}

/** The server's preview: totals, the new parts, the updated ones, then errors and warnings. */
@Composable
private fun ImportPreview(p: ImportPreviewResponseDto) {
    // A repeated file gets an error-styled banner but is not blocked: the apply button is still
    // offered under the preview.
    if (p.alreadyImported) {
        InfoBanner(
            "Этот файл уже импортировался",
            modifier = Modifier.testTag(ImportStockTags.ALREADY_IMPORTED),
            isError = true,
        )
    }
    // The four counters are printed straight from the server's summary, each with its own test
    // tag.
    Column(Modifier.testTag(ImportStockTags.PREVIEW_BLOCK), verticalArrangement = Arrangement.spacedBy(4.dp)) {
        SectionHeader("Предпросмотр")
        Text("Строк в файле: ${p.summary.totalRows}", Modifier.testTag(ImportStockTags.SUMMARY_TOTAL))
        Text("Новых позиций: ${p.summary.newParts}", Modifier.testTag(ImportStockTags.SUMMARY_NEW))
        Text("Обновится: ${p.summary.updatedParts}", Modifier.testTag(ImportStockTags.SUMMARY_UPDATED))
        Text("Строк с ошибками: ${p.summary.rowsWithErrors}", Modifier.testTag(ImportStockTags.SUMMARY_ERRORS))
    }
    // Each new part reads as "article — name: quantity шт"; an empty list hides the whole section,
    // header included.
    PreviewRows(
        "Новые позиции",
        p.previewNew.map { "${it.article} — ${it.name}: ${it.quantity} шт" },
        Modifier.testTag(ImportStockTags.NEW_LIST),
    )
    // Updated parts show current → new quantity; unlike the other lists, this one carries no test
    // tag.
    PreviewRows(
        "Изменения",
        p.previewUpdated.map { "${it.article} — ${it.newName}: ${it.currentQuantity} → ${it.newQuantity} шт" },
    )
    // Errors get their own card in errorContainer colours, drawn by ImportErrorsCard, and only
    // when at least one error exists.
    if (p.errors.isNotEmpty()) {
        Card(
            modifier = Modifier.fillMaxWidth().testTag(ImportStockTags.ERRORS_BLOCK),
            colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.errorContainer),
        ) { ImportErrorsCard(p)(this) }
    }
    // Each warning is prefixed with the file's row number as the server reports it.
    PreviewRows(
        "Предупреждения",
        p.warnings.map { "Стр. ${it.rowNumber}: ${it.reason}" },
        Modifier.testTag(ImportStockTags.WARNINGS_BLOCK),
    )
}

/**
 * The header counts the whole list, but only the first PREVIEW_ROWS rows are drawn; 23 rows give a
 * header with (23), ten bullets and "...и ещё 13".
 */
@Composable
private fun PreviewRows(title: String, rows: List<String>, modifier: Modifier = Modifier) {
    // An empty list draws nothing, not even its header.
    if (rows.isEmpty()) return
    Column(modifier, verticalArrangement = Arrangement.spacedBy(2.dp)) {
        SectionHeader("$title (${rows.size})")
        rows.take(PREVIEW_ROWS).forEach { Text("• $it", style = MaterialTheme.typography.bodySmall) }
        // The remainder line needs strictly more than PREVIEW_ROWS rows; exactly 10 rows show all
        // ten and no remainder.
        if (rows.size > PREVIEW_ROWS) Text("...и ещё ${rows.size - PREVIEW_ROWS}", style = MaterialTheme.typography.bodySmall)
    }
}
