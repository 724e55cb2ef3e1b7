/*
 * Renders the reports screen: four report cards (day, month, orders over a period, stock over a
 * period) that read one ReportsUiState flow from ReportsViewModel and send every edit, show,
 * export and list request back to it. Each card follows the same cycle: its fields write
 * parameters into the view model, "show" loads the report into state, and the card redraws a short
 * summary or an inline spinner from that state. Export calls pass a Result with the file bytes to
 * one shared handler, which saves the file and opens it. Full lists are opened through the view
 * model and drawn as a dialog over the whole screen from ui.fullList.
 */
package ru.priravex.app.ui.reports

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.FileDownload
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppCardVariant
import ru.priravex.app.ui.components.AppTextField
import ru.priravex.app.ui.components.Choice
import ru.priravex.app.ui.components.ChoiceDialog
import ru.priravex.app.ui.components.InfoBanner

/**
 * Sentinel choice id for the "all masters" entry in the master picker; it is turned into a null
 * master filter before reaching the view model, while every other pick is passed on as it is.
 */
private const val ALL_MASTERS = "all"
/**
 * Number of rows shown inline for orders and stock balances; the remaining rows are only reachable
 * through the full-list dialog.
 */
private const val PREVIEW_ROWS = 5

/**
 * Screen entry point; the view model comes from Hilt by default, and onBack is wired only to the
 * top bar arrow.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ReportsScreen(
    onBack: () -> Unit,
    viewModel: ReportsViewModel = hiltViewModel(),
) {
    // Collected with lifecycle awareness, so collection pauses while the screen is below STARTED,
    // and every section recomposes from this one snapshot.
    val ui by viewModel.state.collectAsStateWithLifecycle()
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // 840 dp width is the split point between the two-column and single-column layouts; it is read
    // from the configuration, so a rotation or window resize switches layouts on recomposition.
    val isWide = LocalConfiguration.current.screenWidthDp >= 840

    // Shared callback passed to every export button; the view model calls it with the export
    // result and a file name. On success, saving runs in a coroutine tied to this composition, so
    // it is cancelled if the screen leaves composition; save errors are caught and shown as a long
    // toast. On failure, only the error toast is shown. Only one of the two branches runs for a
    // given Result.
    fun handleExport(result: Result<ByteArray>, filename: String) {
        result.onSuccess { bytes ->
            scope.launch {
                try {
                    // openFile receives the File returned here, so saving must finish first; if
                    // saveToDownloads throws, neither the success toast nor openFile runs.
                    val file = ExportHelper.saveToDownloads(context, bytes, filename)
                    Toast.makeText(context, "Сохранено: ${file.name}", Toast.LENGTH_SHORT).show()
                    ExportHelper.openFile(context, file)
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    // Falls back to the exception class name when the message is null, so the
                    // toast never ends without a reason.
                    Toast
                        .makeText(context, "Ошибка сохранения: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG)
                        .show()
                }
            }
        }
        result.onFailure { e ->
            Toast
                .makeText(context, "Ошибка экспорта: ${e.message ?: e.javaClass.simpleName}", Toast.LENGTH_LONG)
                .show()
        }
    }

    // Keyed on the error text, so the effect reruns whenever a new error arrives. Clearing it
    // right after the toast resets the key to null; without that, a second identical error would
    // leave the key unchanged and show no toast.
    LaunchedEffect(ui.error) {
        ui.error?.let {
            Toast.makeText(context, it, Toast.LENGTH_LONG).show()
            viewModel.clearError()
        }
    }

    // The Box lets the full-list dialog sit on top of the Scaffold content rather than inside the
    // scrolling columns.
    Box(Modifier.fillMaxSize()) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("Отчёты") },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Назад")
                        }
                    },
                    colors = TopAppBarDefaults.topAppBarColors(
                        containerColor = MaterialTheme.colorScheme.surface,
                    ),
                )
            },
            containerColor = MaterialTheme.colorScheme.background,
        ) { padding ->
            if (isWide) {
                // Планшет: 2 колонки — день+заказы слева, месяц+склад справа.
                Row(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .padding(12.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    // Each column owns its own scroll state, so the left and right halves scroll
                    // independently; the day and orders sections share the left one.
                    Column(
                        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        DayReportSection(ui, viewModel, ::handleExport)
                        OrdersReportSection(ui, viewModel, ::handleExport)
                    }
                    Column(
                        modifier = Modifier.weight(1f).verticalScroll(rememberScrollState()),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        MonthReportSection(ui, viewModel, ::handleExport)
                        PartsReportSection(ui, viewModel, ::handleExport)
                    }
                }
            } else {
                // Single-column order differs from the wide layout: day, month, orders, stock.
                // Scroll is applied before the inner padding, so the 12 dp margin scrolls together
                // with the content.
                Column(
                    modifier = Modifier
                        .padding(padding)
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                ) {
                    DayReportSection(ui, viewModel, ::handleExport)
                    MonthReportSection(ui, viewModel, ::handleExport)
                    OrdersReportSection(ui, viewModel, ::handleExport)
                    PartsReportSection(ui, viewModel, ::handleExport)
                    // Extra bottom space so the last card is not flush with the screen edge when
                    // scrolled to the end.
                    Spacer(Modifier.height(32.dp))
                }
            }
        }

        // Полный список выбранного отчёта в диалоге.
        ui.fullList?.let { display ->
            ReportListDialog(display, viewModel::closeFullList)
        }
    }
}

// === За день ===
@Composable
private fun DayReportSection(
    ui: ReportsUiState,
    model: ReportsViewModel,
    onExport: (Result<ByteArray>, String) -> Unit,
) {
    // The date is free text in the placeholder's year-month-day shape; nothing here parses it, it
    // goes to the view model as typed.
    ReportSection(title = "📊 За день", tag = "reports_day_section") {
        AppTextField(
            value = ui.dayDate,
            onValueChange = DayDateChangeHandler(model),
            label = "Дата",
            placeholder = "ГГГГ-ММ-ДД",
            modifier = Modifier.testTag("reports_day_date_field"),
        )
        // Show is always enabled; export is disabled only while this section's own export flag is
        // set, so a second tap cannot start another export of the same report.
        ActionButtons(
            onShow = LoadDayReportAction(model),
            onExport = ExportDayAction(model, onExport),
            exportEnabled = !ui.exportDayInProgress,
            showTag = "reports_day_show_btn",
            exportTag = "reports_day_export_btn",
        )
        // The label switches to a loading text while actions load, but the button stays clickable.
        FullListButton(
            label = if (ui.isLoadingActions) "Загрузка…" else "Действия за этот день",
            tag = "reports_day_actions",
            onClick = model::openDayActions,
        )
        // The report takes priority over the spinner: let returns Unit for a non-null report, so
        // the run block only executes when dayReport is null, and a spinner appears only if
        // loading is also true. Revenue is truncated by toInt, so 1999.9 shows as 1999.
        ui.dayReport?.let { r ->
            DataRow("Создано заказов", "${r.ordersCreated}")
            DataRow("Завершено", "${r.ordersCompleted}")
            DataRow("В работе", "${r.ordersInProgress}")
            DataRow("Действий", "${r.actionsCount}")
            DataRow("Выручка", "${r.revenue.toInt()} ₽", bold = true)
        } ?: run { if (ui.isLoadingDay) LoadingInline() }
    }
}

// === За месяц ===
@Composable
private fun MonthReportSection(
    ui: ReportsUiState,
    model: ReportsViewModel,
    onExport: (Result<ByteArray>, String) -> Unit,
) {
    ReportSection(title = "📊 За месяц", tag = "reports_month_section") {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // Year and month are edited as text but stored as Ints; toIntOrNull drops any input
            // that is not a whole number, so clearing a field or typing a letter leaves the stored
            // value, and therefore the shown text, unchanged. Each field passes the other field's
            // current value, so onMonthChange always receives both.
            AppTextField(
                value = ui.monthYear.toString(),
                onValueChange = MonthYearChangeHandler(model, ui),
                label = "Год",
                keyboardType = KeyboardType.Number,
                modifier = Modifier.weight(1f).testTag("reports_month_year_field"),
            )
            AppTextField(
                value = ui.monthNumber.toString(),
                onValueChange = MonthNumberChangeHandler(model, ui),
                label = "Месяц",
                keyboardType = KeyboardType.Number,
                modifier = Modifier.weight(1f).testTag("reports_month_number_field"),
            )
        }
        ActionButtons(
            onShow = LoadMonthReportAction(model),
            onExport = ExportMonthAction(model, onExport),
            exportEnabled = !ui.exportMonthInProgress,
            showTag = "reports_month_show_btn",
            exportTag = "reports_month_export_btn",
        )
        ui.monthReport?.let { r ->
            DataRow("Создано заказов", "${r.ordersCreated}")
            DataRow("Завершено", "${r.ordersCompleted}")
            DataRow("Выручка", "${r.revenue.toInt()} ₽", bold = true)
            // The per-master block, divider and heading included, is hidden entirely when the
            // month has no per-master rows.
            if (r.byMasters.isNotEmpty()) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                Text(
                    "По мастерам:",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
                // Each row shows completed orders, then salary truncated to whole rubles, e.g. 12
                // orders and 45000.5 become "12 · 45000 ₽".
                r.byMasters.forEach { m ->
                    DataRow(
                        label = m.masterName,
                        value = "${m.ordersCompleted} · ${m.totalSalary.toInt()} ₽",
                    )
                }
            }
        } ?: run { if (ui.isLoadingMonth) LoadingInline() }
    }
}

// === По заказам ===
@Composable
private fun OrdersReportSection(
    ui: ReportsUiState,
    model: ReportsViewModel,
    onExport: (Result<ByteArray>, String) -> Unit,
) {
    ReportSection(title = "📋 По заказам", tag = "reports_orders_section") {
        AppTextField(
            value = ui.ordersFrom,
            onValueChange = OrdersFromChangeHandler(model),
            label = "С даты",
            placeholder = "ГГГГ-ММ-ДД",
            modifier = Modifier.testTag("reports_orders_from_field"),
        )
        AppTextField(
            value = ui.ordersTo,
            onValueChange = OrdersToChangeHandler(model),
            label = "По дату",
            placeholder = "ГГГГ-ММ-ДД",
            modifier = Modifier.testTag("reports_orders_to_field"),
        )

        // Saveable, so an open picker stays open across configuration changes.
        var masterPickerOpen by rememberSaveable { mutableStateOf(false) }
        // The chosen master carries its own label; no master means no filter.
        val currentMasterLabel = ui.ordersMaster?.label ?: "Все мастера"
        // Opening the picker also asks the view model to load choices, so the dialog can appear
        // first and fill in as ui.masterChoices updates.
        OutlinedButton(
            onClick = {
                masterPickerOpen = true
                model.loadMasterChoices()
            },
            modifier = Modifier.fillMaxWidth().testTag("reports_orders_master"),
        ) { Text("Мастер: $currentMasterLabel") }

        if (masterPickerOpen) {
            // The "all" entry always comes first, ahead of whatever choices have loaded, so the
            // filter can be cleared even while the list is empty.
            val choices = listOf(Choice(ALL_MASTERS, "Все мастера")) + ui.masterChoices
            ChoiceDialog(
                title = "Мастер",
                choices = choices,
                onSelect = { choice ->
                    masterPickerOpen = false
                    model.onOrdersMasterChange(if (choice.id == ALL_MASTERS) null else choice)
                },
                onDismiss = { masterPickerOpen = false },
            )
        }

        ActionButtons(
            onShow = LoadOrdersReportAction(model),
            onExport = ExportOrdersAction(model, onExport),
            exportEnabled = !ui.exportOrdersInProgress,
            showTag = "reports_orders_show_btn",
            exportTag = "reports_orders_export_btn",
        )
        // Truncation is inferred from the count alone: with ordersLimit 1000, exactly 1000
        // returned orders mark the result as truncated and relabel the total, while 999 do not.
        ui.ordersReport?.let { r ->
            // Если пришло не меньше лимита, список, скорее всего, обрезан.
            val truncated = r.orders.size >= ui.ordersLimit
            DataRow(
                label = if (truncated) "Получено заказов" else "Всего заказов",
                value = "${r.total}",
                bold = true,
            )
            if (truncated) {
                // The action to raise the limit is offered only while the limit is below 5000; at
                // 5000 or more the banner shows text only.
                InfoBanner(
                    text = "Показаны только последние ${ui.ordersLimit} заказов периода",
                    actionLabel = if (ui.ordersLimit < 5000) "До 5000" else null,
                    onAction = model::loadAllOrders,
                )
            }
            // Первые строки для предпросмотра пересчитываются только при смене отчёта.
            val previewList = remember(r) { r.orders.take(PREVIEW_ROWS) }
            // Order numbers pass through rememberOrderNumber, so 42 is shown as 00042; a missing
            // total cost shows a dash.
            previewList.forEach { o ->
                DataRow(
                    label = "№ ${rememberOrderNumber(o.orderNumber)} · ${o.carNumber}",
                    value = o.totalCost?.let { "${it.toInt()} ₽" } ?: "—",
                )
            }
            // The full-list button appears for any non-empty result, even when all orders already
            // fit in the preview.
            if (r.orders.isNotEmpty()) {
                FullListButton(
                    label = "Весь список (${r.orders.size})",
                    tag = "reports_orders_all",
                    onClick = model::openOrdersList,
                )
            }
        } ?: run { if (ui.isLoadingOrders) LoadingInline() }
    }
}

// === По складу ===
@Composable
private fun PartsReportSection(
    ui: ReportsUiState,
    model: ReportsViewModel,
    onExport: (Result<ByteArray>, String) -> Unit,
) {
    ReportSection(title = "📦 По складу", tag = "reports_parts_section") {
        AppTextField(
            value = ui.partsFrom,
            onValueChange = PartsFromChangeHandler(model),
            label = "С даты",
            placeholder = "ГГГГ-ММ-ДД",
            modifier = Modifier.testTag("reports_parts_from_field"),
        )
        AppTextField(
            value = ui.partsTo,
            onValueChange = PartsToChangeHandler(model),
            label = "По дату",
            placeholder = "ГГГГ-ММ-ДД",
            modifier = Modifier.testTag("reports_parts_to_field"),
        )
        ActionButtons(
            onShow = LoadPartsReportAction(model),
            onExport = ExportPartsAction(model, onExport),
            exportEnabled = !ui.exportPartsInProgress,
            showTag = "reports_parts_show_btn",
            exportTag = "reports_parts_export_btn",
        )
        // Stock value is truncated to whole rubles, like the other totals.
        ui.partsReport?.let { r ->
            DataRow(
                "Стоимость склада",
                "${r.totalStockValue.toInt()} ₽",
                bold = true,
            )
            if (r.balances.isNotEmpty()) {
                HorizontalDivider(color = MaterialTheme.colorScheme.outlineVariant)
                Text(
                    "Остатки:",
                    color = MaterialTheme.colorScheme.onSurface,
                    style = MaterialTheme.typography.titleSmall,
                    fontWeight = FontWeight.SemiBold,
                )
                // Keyed on the report object, so the five-row slice is rebuilt only when a new
                // report arrives, not on every recomposition.
                val previewList = remember(r) { r.balances.take(PREVIEW_ROWS) }
                previewList.forEach { b ->
                    DataRow(
                        label = b.partName,
                        value = "${b.quantity} шт · ${b.totalValue.formatMoney()}",
                    )
                }
                // This button sits inside the balances check, so it is absent when there are no
                // balances; the movements button below does not depend on it.
                FullListButton(
                    label = "Все остатки (${r.balances.size})",
                    tag = "reports_parts_all",
                    onClick = model::openBalancesList,
                )
            }
            if (r.movements.isNotEmpty()) {
                FullListButton(
                    label = "Движения за период (${r.movements.size})",
                    tag = "reports_parts_movements",
                    onClick = PartsReportSectionOpenMovements(model),
                )
            }
        } ?: run { if (ui.isLoadingParts) LoadingInline() }
    }
}

// === helpers ===

@Composable
private fun ReportSection(
    title: String,
    tag: String,
    content: @Composable () -> Unit,
) {
    // Wraps every report in the same elevated card with a title and an 8 dp gap; the test tag goes
    // on the card, so tests find a section as a whole.
    AppCard(modifier = Modifier.testTag(tag), variant = AppCardVariant.Elevated) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.titleMedium,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(8.dp))
        content()
    }
}

/**
 * Две равноправные кнопки одной высоты: «ПОКАЗАТЬ» (заливка — главное
 * действие) и «ЭКСПОРТ» (обводка, с иконкой). Высоту обеих задаём явно — 44.dp.
 */
@Composable
private fun ActionButtons(
    onShow: () -> Unit,
    onExport: () -> Unit,
    exportEnabled: Boolean,
    showTag: String,
    exportTag: String,
) {
    // Both boxes take weight 1, splitting the row evenly; the test tags sit on the wrapping Box,
    // not on the button itself.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Box(Modifier.weight(1f).testTag(showTag)) {
            AppButton(
                text = "ПОКАЗАТЬ",
                onClick = onShow,
                variant = AppButtonVariant.Filled,
                modifier = Modifier.fillMaxWidth(),
                height = 44.dp,
            )
        }
        Box(Modifier.weight(1f).testTag(exportTag)) {
            AppButton(
                text = "ЭКСПОРТ",
                onClick = onExport,
                enabled = exportEnabled,
                variant = AppButtonVariant.Outlined,
                icon = Icons.Default.FileDownload,
                modifier = Modifier.fillMaxWidth(),
                height = 44.dp,
            )
        }
    }
}

/**
 * Plain text button used for every open-full-list action; unlike ActionButtons, the tag is applied
 * to the button directly.
 */
@Composable
private fun FullListButton(
    label: String,
    tag: String,
    onClick: () -> Unit,
) {
    TextButton(
        onClick = onClick,
        modifier = Modifier.testTag(tag),
    ) { Text(label) }
}

/**
 * Label on the left, value on the right via SpaceBetween; bold rows also colour the value with the
 * primary colour and are used for totals.
 */
@Composable
private fun DataRow(label: String, value: String, bold: Boolean = false) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        Text(
            label,
            color = MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal,
        )
        Text(
            value,
            color = if (bold) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
            style = MaterialTheme.typography.bodyMedium,
            fontWeight = if (bold) FontWeight.SemiBold else FontWeight.Normal,
        )
    }
}

@Composable
private fun LoadingInline() {
    // The spinner sits centred in a full-width 60 dp slot, shown in place of the data rows while
    // the report is null.
    Box(
        modifier = Modifier.fillMaxWidth().height(60.dp),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(
            color = MaterialTheme.colorScheme.primary,
            strokeWidth = 2.dp,
        )
    }
}

/**
 * Cached per value; toInt truncates toward zero, so 1234.99 becomes "1234 ₽" and -0.5 becomes "0
 * ₽".
 */
@Composable
private fun Double.formatMoney(): String = remember(this) { "${toInt()} ₽" }

// Номер заказа, дополненный нулями до пяти знаков.
@Composable
private fun rememberOrderNumber(number: Long): String =
    remember(number) { "%05d".format(number) }
