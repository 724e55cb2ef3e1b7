/*
 * Wraps viewModel.applyPreset as a (PeriodPreset) -> Unit callback object.
 */
package ru.priravex.app.ui.employees.detail

internal class ApplyPresetReference(private val viewModel: EmployeeDetailViewModel) : (PeriodPreset) -> Unit {
    override fun invoke(preset: PeriodPreset) = viewModel.applyPreset(preset)
}
