/*
 * Shows one employee (a master) on a screen that reads its state from a Hilt-provided
 * EmployeeDetailViewModel and turns each state change into UI or side effects. Two keyed effects
 * react to error and successMessage: the first shows a toast, and the second saves the view
 * model's last export bytes. Both then call clearMessages. The body chooses among a spinner, an
 * error text and a lazy list whose items come from helper content objects. The internal
 * composables below are stateless blocks for that list: a header, a period picker, summary cards
 * and order and action rows. They take plain values and report user input only through callbacks.
 */
package ru.priravex.app.ui.employees.detail

import android.widget.Toast
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import ru.priravex.app.data.model.EmployeeActionRowDto
import ru.priravex.app.data.model.EmployeeOrderRowDto
import ru.priravex.app.data.model.actionTypeInfo
import ru.priravex.app.data.model.orderStatusInfo
import ru.priravex.app.ui.components.AppButton
import ru.priravex.app.ui.components.AppButtonVariant
import ru.priravex.app.ui.components.AppCard
import ru.priravex.app.ui.components.AppCardVariant
import ru.priravex.app.ui.components.AppTextField
import ru.priravex.app.ui.components.UserAvatar
import ru.priravex.app.ui.theme.success

/**
 * Entry composable; onBack is only forwarded to the back button in the top bar, and the view model
 * defaults to the one Hilt scopes to the current navigation entry.
 */
@Composable
fun EmployeeDetailScreen(
    onBack: () -> Unit,
    viewModel: EmployeeDetailViewModel = hiltViewModel(),
) {
    // The State holder is kept alongside the delegated `state` so that the helper objects below
    // get a live reference and read current values when they run, not a snapshot from this
    // composition.
    val uiState = viewModel.state.collectAsStateWithLifecycle()
    val state by uiState
    val ctx = LocalContext.current
    // This scope belongs to the composition and survives restarts of the effects below; it is
    // cancelled only when the screen leaves composition.
    val scope = rememberCoroutineScope()

    // Keyed on the message text, so the effect restarts only when error changes to a different
    // value; a null error does nothing.
    LaunchedEffect(state.error) {
        state.error?.let { msg ->
            Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show()
            // Clearing after the toast makes a later identical message count as a key change (null
            // to text), so it is shown again instead of being ignored.
            viewModel.clearMessages()
        }
    }
    // The success text itself is not displayed here; its arrival only triggers saving
    // lastExportBytes, and when those bytes are null nothing is saved but the message is still
    // cleared.
    LaunchedEffect(state.successMessage) {
        if (state.successMessage != null) {
            // The save runs in the composition scope rather than in this effect, because the
            // effect is cancelled whenever successMessage changes, and clearMessages below may
            // change it before the write finishes. The action reads the master's id from the
            // state when it runs.
            viewModel.lastExportBytes?.let { content ->
                scope.launch { SaveEmployeeExportAction(ctx, content, uiState)() }
            }
            viewModel.clearMessages()
        }
    }

    // Each top bar slot builds a small content object and invokes it; the actions slot passes its
    // RowScope receiver through as `this`.
    Scaffold(
        topBar = {
            TopAppBar(
                title = { EmployeeTitleContent(uiState)() },
                navigationIcon = { BackButtonContent(onBack)() },
                actions = { RefreshActionContent(viewModel)(this) },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = MaterialTheme.colorScheme.surface,
                ),
            )
        },
        containerColor = MaterialTheme.colorScheme.background,
    ) { padding ->
        Box(
            modifier = Modifier
                .padding(padding)
                .fillMaxSize(),
        ) {
            // Branch order matters: with isLoading true and a detail already present, the second
            // condition fails and the list stays visible during a refresh, so the spinner appears
            // only on a first load.
            when {
                state.isLoading && state.detail == null -> {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .align(Alignment.Center)
                            .testTag("employee_detail_loading"),
                        color = MaterialTheme.colorScheme.primary,
                    )
                }
                // Reached when detail is null and loading has stopped. If clearMessages resets
                // error after the toast, this text falls back to the placeholder string.
                state.detail == null -> {
                    Text(
                        text = state.error ?: "Нет данных",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .padding(24.dp)
                            .testTag("employee_detail_error"),
                        color = MaterialTheme.colorScheme.error,
                    )
                }
                else -> {
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        contentPadding = PaddingValues(12.dp),
                        verticalArrangement = Arrangement.spacedBy(12.dp),
                    ) {
                        // The non-null assertion depends on the branch above catching a null
                        // detail; uiState rather than the snapshot is passed so items read the
                        // latest state.
                        EmployeeDetailLazyContent(
                            detail = state.detail!!,
                            viewModel = viewModel,
                            state = uiState,
                        )(this)
                    }
                }
            }
        }
    }
}

/**
 * Elevated card with avatar, full name, login and an active/blocked line; it holds no state of its
 * own.
 */
@Composable
internal fun MasterHeader(
    fullName: String,
    login: String,
    avatarUrl: String?,
    isActive: Boolean,
) {
    AppCard(
        modifier = Modifier.testTag("employee_detail_header"),
        variant = AppCardVariant.Elevated,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            UserAvatar(url = avatarUrl, name = fullName, size = 64.dp)
            Spacer(Modifier.size(16.dp))
            // weight(1f) gives the text column all width left after the 64dp avatar and 16dp
            // spacer, so long names wrap instead of pushing the card wider.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    fullName,
                    style = MaterialTheme.typography.titleLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // Login is shown with an @ prefix, e.g. login "master1" renders as "@master1".
                Text(
                    "@$login",
                    style = MaterialTheme.typography.bodyMedium,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // isActive picks both the label and its colour, the success colour for active and
                // the theme error colour for blocked.
                Text(
                    if (isActive) "✅ Активен" else "🚫 Заблокирован",
                    style = MaterialTheme.typography.bodySmall,
                    color = if (isActive) success
                        else MaterialTheme.colorScheme.error,
                )
            }
        }
    }
}

/**
 * Stateless picker: the selected preset, the raw date strings and the custom-dates visibility all
 * come from the caller, and every user action goes out through a callback.
 */
@Composable
internal fun PeriodPresetPicker(
    preset: PeriodPreset,
    dateFrom: String,
    dateTo: String,
    showCustomDates: Boolean,
    onPresetSelected: (PeriodPreset) -> Unit,
    onToggleCustom: () -> Unit,
    onDateFromChange: (String) -> Unit,
    onDateToChange: (String) -> Unit,
    onApplyCustom: () -> Unit,
) {
    val options = remember {
        // CUSTOM исключён — он выбирается через иконку DateRange, а не из
        // горизонтального ряда.
        PeriodPreset.entries.filterNot { it == PeriodPreset.CUSTOM }
    }
    Column(
        modifier = Modifier.testTag("employee_detail_period_section"),
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        Row(
            modifier = Modifier.padding(start = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                "Период",
                style = MaterialTheme.typography.titleSmall,
                fontWeight = FontWeight.SemiBold,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            // The weighted spacer pushes the date-range button to the end of the header row.
            Spacer(Modifier.weight(1f))
            // The icon button only calls onToggleCustom; its tint marks CUSTOM as selected, but
            // pressing it does not select any preset here.
            IconButton(
                onClick = onToggleCustom,
                modifier = Modifier
                    .size(32.dp)
                    .testTag("employee_detail_custom_dates_btn"),
            ) {
                Icon(
                    Icons.Default.DateRange,
                    contentDescription = "Свой период",
                    modifier = Modifier.size(20.dp),
                    tint = if (preset == PeriodPreset.CUSTOM) MaterialTheme.colorScheme.primary
                           else MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
        LazyRow(
            contentPadding = PaddingValues(horizontal = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // Chips are generated by index over the filtered options, and each one is rendered by
            // invoking a PeriodPresetChipItem with the item scope and that index.
            items(options.size) { i ->
                PeriodPresetChipItem(options, preset, onPresetSelected)(this, i)
            }
        }
        // The date fields do no parsing or validation; typed text goes to the change callbacks
        // unchanged, and only the apply button hands it on through onApplyCustom.
        if (showCustomDates) {
            AppCard(variant = AppCardVariant.Default) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.Top,
                ) {
                    AppTextField(
                        value = dateFrom,
                        onValueChange = onDateFromChange,
                        label = "С даты",
                        placeholder = "ГГГГ-ММ-ДД",
                        singleLine = true,
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("employee_detail_date_from"),
                    )
                    AppTextField(
                        value = dateTo,
                        onValueChange = onDateToChange,
                        label = "По дату",
                        placeholder = "ГГГГ-ММ-ДД",
                        singleLine = true,
                        keyboardType = KeyboardType.Number,
                        modifier = Modifier
                            .weight(1f)
                            .testTag("employee_detail_date_to"),
                    )
                }
                Spacer(Modifier.height(8.dp))
                // The test tag sits on a wrapping Box because AppButton is given no modifier here.
                Box(modifier = Modifier.testTag("employee_detail_apply_btn")) {
                    AppButton(
                        text = "ПРИМЕНИТЬ",
                        onClick = onApplyCustom,
                        variant = AppButtonVariant.Filled,
                        height = 44.dp,
                    )
                }
            }
        }
    }
}

/**
 * Lays out five figures: two rows of two weighted cards plus a full-width average check. Money
 * values are shown as whole roubles.
 */
@Composable
internal fun SummaryCards(
    completed: Int,
    inProgress: Int,
    revenue: Double,
    salary: Double,
    avgCheck: Double,
) {
    Column(
        modifier = Modifier.testTag("employee_detail_summary_section"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SmallStatCard(
                "Завершено",
                completed.toString(),
                Modifier
                    .weight(1f)
                    .testTag("employee_detail_summary_completed"),
            )
            SmallStatCard(
                "В работе",
                inProgress.toString(),
                Modifier
                    .weight(1f)
                    .testTag("employee_detail_summary_in_progress"),
            )
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            SmallStatCard(
                "Выручка",
                "${revenue.toInt()} ₽",
                Modifier
                    .weight(1f)
                    .testTag("employee_detail_summary_revenue"),
            )
            // Salary is the only card with highlight set, so only its value uses the primary
            // colour.
            SmallStatCard(
                "Зарплата",
                "${salary.toInt()} ₽",
                Modifier
                    .weight(1f)
                    .testTag("employee_detail_summary_salary"),
                highlight = true,
            )
        }
        SmallStatCard(
            "Средний чек",
            "${avgCheck.toInt()} ₽",
            Modifier
                .fillMaxWidth()
                .testTag("employee_detail_summary_avg_check"),
        )
    }
}

/**
 * Title above value; highlight only switches the value colour between primary and onSurface.
 */
@Composable
private fun SmallStatCard(
    title: String,
    value: String,
    modifier: Modifier = Modifier,
    highlight: Boolean = false,
) {
    AppCard(modifier = modifier, variant = AppCardVariant.Default) {
        Text(
            title,
            style = MaterialTheme.typography.bodySmall,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
        )
        Spacer(Modifier.height(2.dp))
        Text(
            value,
            style = MaterialTheme.typography.titleLarge,
            fontWeight = FontWeight.Bold,
            color = if (highlight) MaterialTheme.colorScheme.primary
                     else MaterialTheme.colorScheme.onSurface,
        )
    }
}

@Composable
internal fun OrderRow(dto: EmployeeOrderRowDto) {
    AppCard(
        modifier = Modifier.testTag("employee_detail_order_row_${dto.orderId}"),
        variant = AppCardVariant.Default,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                // "%05d" left-pads the number with zeros to five digits, e.g. 42 becomes "00042";
                // longer numbers such as 123456 are printed in full.
                Text(
                    "№ ${"%05d".format(dto.orderNumber)} · ${dto.carNumber}",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                Text(
                    dto.carModel,
                    style = MaterialTheme.typography.bodySmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
                // The client line is omitted only for a null name; an empty string still renders
                // "Клиент: " with nothing after it.
                dto.clientName?.let { clientName ->
                    Text(
                        "Клиент: $clientName",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
            Column(horizontalAlignment = Alignment.End) {
                // The master's salary for the order is truncated to whole roubles in the same way
                // as the summary cards.
                Text(
                    "${dto.masterSalary.toInt()} ₽",
                    style = MaterialTheme.typography.bodyLarge,
                    fontWeight = FontWeight.SemiBold,
                    color = MaterialTheme.colorScheme.primary,
                )
                Text(
                    orderStatusInfo(dto.status),
                    style = MaterialTheme.typography.labelSmall,
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                )
            }
        }
    }
}

@Composable
internal fun ActionRow(dto: EmployeeActionRowDto) {
    // actionTypeInfo returns a pair that is destructured into the emoji and the text label for
    // this action type.
    val (emoji, label) = actionTypeInfo(dto.actionType)
    AppCard(
        modifier = Modifier.testTag("employee_detail_action_row_${dto.id}"),
        variant = AppCardVariant.Default,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                dto.createdAt.take(16).replace("T", " ").substringAfter(" "),
                style = MaterialTheme.typography.labelMedium,
                color = MaterialTheme.colorScheme.onSurfaceVariant,
            )
            Spacer(Modifier.size(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    buildString {
                        append("$emoji $label")
                        // The order number is appended only when present, padded to five digits
                        // like in OrderRow.
                        dto.orderNumber?.let { append(" № ${"%05d".format(it)}") }
                    },
                    style = MaterialTheme.typography.bodyMedium,
                    fontWeight = FontWeight.Medium,
                    color = MaterialTheme.colorScheme.onSurface,
                )
                // Null or blank comments are skipped; any other comment is shown in guillemets.
                dto.comment?.takeIf { it.isNotBlank() }?.let { cmt ->
                    Text(
                        "«$cmt»",
                        style = MaterialTheme.typography.bodySmall,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
            }
        }
    }
}
