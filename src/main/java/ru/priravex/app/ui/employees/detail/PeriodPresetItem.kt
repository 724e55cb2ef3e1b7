/*
 * Builds the period picker list item. It reads the preset, the date range and custom-dates
 * visibility from the UI state, and connects each picker callback to a small wrapper object around
 * the view model.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

internal class PeriodPresetItem(
    private val viewModel: EmployeeDetailViewModel,
    private val state: State<EmployeeDetailUiState>,
) {
    /**
     * Applying custom dates calls load() on the view model rather than a separate apply method.
     */
    @Composable
    operator fun invoke(scope: LazyItemScope) = PeriodPresetPicker(
        preset = uiState(state).preset,
        dateFrom = uiState(state).dateFrom,
        dateTo = uiState(state).dateTo,
        showCustomDates = uiState(state).showCustomDates,
        onPresetSelected = ApplyPresetReference(viewModel),
        onToggleCustom = ToggleCustomDatesReference(viewModel),
        onDateFromChange = DateFromChangeReference(viewModel),
        onDateToChange = DateToChangeReference(viewModel),
        onApplyCustom = ReloadEmployeeDetail(viewModel),
    )
}
