/*
 * Test tags of the employee detail screen (the ones its tests use).
 */
package ru.priravex.app.ui.employees.detail

object EmployeeDetailTags {
    const val PRESET_PREFIX = "employee_detail_preset_"
    const val EXPORT = "employee_detail_export_btn"
    const val SUMMARY_COMPLETED = "employee_detail_summary_completed"
}
