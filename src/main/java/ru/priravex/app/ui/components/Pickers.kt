/*
 * Reusable Compose filter controls: a clearable search field, a period selector built from preset
 * chips plus from/to day pickers, a single-day picker dialog, a removable active-filter chip and a
 * searchable choice dialog. None of them holds the filter values itself; each takes the current
 * value and reports changes through callbacks, so the caller owns the state and recomposes with
 * new values. DateRangeSelector opens DayPickerDialog and merges the picked day into the range,
 * and ChoiceDialog reuses SearchField for its optional search row.
 */
package ru.priravex.app.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DatePicker
import androidx.compose.material3.DatePickerDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.InputChip
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDatePickerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import ru.priravex.app.util.DatePreset
import ru.priravex.app.util.DateRange
import ru.priravex.app.util.Dates

/** Поле поиска: иконка лупы, плейсхолдер, кнопка очистки. */
@Composable
fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
) {
    // The clear icon appears only while the query is non-empty, and tapping it reports an empty
    // string through the same callback that typing uses.
    AppTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier = modifier.testTag("search_field"),
        placeholder = placeholder,
        leadingIcon = Icons.Default.Search,
        trailingIcon = if (query.isNotEmpty()) Icons.Default.Close else null,
        onTrailingClick = { onQueryChange("") },
    )
}

/**
 * Переключатель периода: ряд быстрых пресетов + выбор границ «с / по» через
 * [DayPickerDialog].
 * При [allowEmpty] период можно сбросить к «Всё время».
 */
@Composable
fun DateRangeSelector(
    range: DateRange,
    onChange: (DateRange) -> Unit,
    modifier: Modifier = Modifier,
    allowEmpty: Boolean = true,
) {
    // Tri-state flag for which bound is being edited; null means no dialog. rememberSaveable keeps
    // an open dialog across configuration changes.
    var picking by rememberSaveable { mutableStateOf<Boolean?>(null) } // null | true(from) | false(to)

    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // ── Быстрые пресеты ───────────────────────────────────────────────────
        Row(
            modifier = Modifier.horizontalScroll(rememberScrollState()),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // This chip is highlighted whenever the range is empty, and it emits a default
            // DateRange().
            if (allowEmpty) {
                AppFilterChip(
                    label = "Всё время",
                    selected = range.isEmpty,
                    onClick = { onChange(DateRange()) },
                )
            }
            // A preset is highlighted by equality with its freshly computed range, so a range
            // picked by hand that happens to match a preset also lights that chip.
            DatePreset.entries.forEach { preset ->
                AppFilterChip(
                    label = preset.label,
                    selected = range == preset.range(),
                    onClick = { onChange(preset.range()) },
                )
            }
        }
        // ── Ручной выбор «с / по» — кнопки с явными подписями ────────────────
        Row(
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // Both buttons use weight(1f), so they split the row width equally.
            OutlinedButton(
                onClick  = { picking = true },
                modifier = Modifier.weight(1f).testTag("date_from_button"),
            ) {
                // When a bound is null the button shows a generic caption instead of a formatted
                // date.
                Text(range.from?.let { "С ${Dates.format(it)}" } ?: "С даты")
            }
            OutlinedButton(
                onClick  = { picking = false },
                modifier = Modifier.weight(1f).testTag("date_to_button"),
            ) {
                Text(range.to?.let { "По ${Dates.format(it)}" } ?: "По дату")
            }
        }
    }

    // The dialog sits outside the Column and exists only while picking is non-null. It opens on
    // the bound being edited, and the flag is cleared before onChange so the dialog closes after a
    // pick.
    picking?.let { isFrom ->
        DayPickerDialog(
            date      = if (isFrom) range.from else range.to,
            onDismiss = { picking = null },
            onPicked  = { day ->
                picking = null
                val other = if (isFrom) range.to else range.from
                val next = if (isFrom) {
                    // When the from bound is edited, the old to bound is kept only if it is not
                    // before the new day; otherwise the range collapses to one day. For example,
                    // with 5..10, picking from 3 gives 3..10, and picking from 12 gives 12..12.
                    DateRange(day, other?.takeIf { !it.isBefore(day) } ?: day)
                } else {
                    // This mirrors the from case. With 5..10, picking to 2 gives 2..2, because the
                    // old from is after the new day.
                    DateRange(other?.takeIf { !it.isAfter(day) } ?: day, day)
                }
                onChange(next)
            },
        )
    }
}

/** Однодневный пикер (M3 [DatePickerDialog]). */
@Composable
fun DayPickerDialog(
    date: LocalDate?,
    onDismiss: () -> Unit,
    onPicked: (LocalDate) -> Unit,
) {
    // DatePicker works in UTC epoch millis, so the day is turned into UTC midnight here and
    // converted back with UTC on confirm, which keeps the calendar day unchanged in any device
    // zone. The initial value only takes effect when the dialog first enters composition.
    val state = rememberDatePickerState(
        initialSelectedDateMillis = date
            ?.atStartOfDay(ZoneOffset.UTC)?.toInstant()?.toEpochMilli(),
    )
    // OK stays disabled until a date is selected. Confirming does not close the dialog itself, so
    // onPicked must do that.
    DatePickerDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            TextButton(
                onClick = {
                    state.selectedDateMillis?.let { millis ->
                        onPicked(Instant.ofEpochMilli(millis).atZone(ZoneOffset.UTC).toLocalDate())
                    }
                },
                enabled = state.selectedDateMillis != null,
            ) { Text("ОК") }
        },
        dismissButton = { TextButton(onClick = onDismiss) { Text("Отмена") } },
    ) { DatePicker(state = state) }
}

/** Чип активного фильтра с ✕. */
@Composable
fun ActiveFilterChip(label: String, onRemove: () -> Unit, tag: String) {
    // A tap anywhere on the chip calls onRemove. selected is fixed to true only for the
    // highlighted look, and the close icon has no content description.
    InputChip(
        selected = true,
        onClick  = onRemove,
        label    = { Text(label, style = MaterialTheme.typography.labelMedium) },
        modifier = Modifier.testTag("active_filter_$tag"),
        trailingIcon = { Icon(Icons.Default.Close, contentDescription = null) },
    )
}

/**
 * Диалог выбора с поиском. [onQueryChange] = null → без поиска.
 */
@Composable
fun ChoiceDialog(
    title: String,
    choices: List<Choice>,
    onSelect: (Choice) -> Unit,
    onDismiss: () -> Unit,
    query: String = "",
    onQueryChange: ((String) -> Unit)? = null,
    emptyText: String = "Ничего не найдено",
) {
    // The only button dismisses the dialog. Picking happens by tapping a row, and onSelect does
    // not close the dialog, so the caller decides whether to close it.
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(onClick = onDismiss) { Text("Закрыть") } },
        title = { Text(title) },
        text = {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // The search row is shown only when a callback is given. The choices are not
                // filtered here; the caller must pass an already filtered list.
                if (onQueryChange != null) {
                    SearchField(query, onQueryChange, "Поиск")
                }
                // An empty list shows emptyText above an empty LazyColumn.
                if (choices.isEmpty()) {
                    Text(
                        emptyText,
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                    )
                }
                // The height is capped at 360dp so long lists scroll inside the dialog.
                LazyColumn(modifier = Modifier.heightIn(max = 360.dp)) {
                    // Rows are keyed by id, so ids must be unique within the list, because
                    // LazyColumn rejects duplicate keys.
                    items(choices, key = { it.id }) { choice ->
                        Column(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clickable { onSelect(choice) }
                                .testTag("choice_${choice.id}")
                                .padding(vertical = 12.dp),
                        ) {
                            Text(choice.label, color = MaterialTheme.colorScheme.onSurface)
                            // The supporting line is optional and is drawn smaller and dimmer
                            // under the label.
                            choice.supporting?.let {
                                Text(
                                    it,
                                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                                    style = MaterialTheme.typography.bodySmall,
                                )
                            }
                        }
                    }
                }
            }
        },
        containerColor = MaterialTheme.colorScheme.surface,
    )
}
