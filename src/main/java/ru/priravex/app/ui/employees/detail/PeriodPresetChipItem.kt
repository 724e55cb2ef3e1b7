/*
 * Draws the chip for the preset at index i and marks it selected when that preset equals the
 * current selection. A tap passes that preset to the callback.
 */
package ru.priravex.app.ui.employees.detail

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import ru.priravex.app.ui.components.AppFilterChip

/**
 * Чип пресета периода в ленте выбора.
 */
class PeriodPresetChipItem(
    private val items: List<PeriodPreset>,
    private val selected: PeriodPreset,
    private val onPresetSelected: (PeriodPreset) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        i: Int,
    ) {
        // The index must lie within items, or get throws IndexOutOfBoundsException.
        val preset = items.get(i)
        // This local hides the property; it is true only for the preset equal to the current
        // selection.
        val selected = (this.selected == preset)
        AppFilterChip(
            label = preset.label,
            selected = selected,
            onClick = { onPresetSelected(preset) },
            modifier =
                Modifier.testTag(
                    "employee_detail_preset_" +
                        preset.name,
                ),
        )
    }
}
