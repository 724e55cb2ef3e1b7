/*
 * Turns a per-preset key function into a lookup by index into items.
 */
package ru.priravex.app.ui.employees.detail

class PeriodPresetKeyFunction(
    private val key: (PeriodPreset) -> Any,
    private val items: List<PeriodPreset>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
