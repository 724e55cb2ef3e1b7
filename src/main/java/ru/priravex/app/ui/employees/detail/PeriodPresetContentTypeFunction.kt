/*
 * Turns a per-preset content-type function into a lookup by index into items.
 */
package ru.priravex.app.ui.employees.detail

class PeriodPresetContentTypeFunction(
    private val contentType: (PeriodPreset) -> Any?,
    private val items: List<PeriodPreset>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
