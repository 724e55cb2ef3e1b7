/*
 * Copies each typed employee search query into shared state as is, with no trimming or length cap.
 */
package ru.priravex.app.ui.messenger

import androidx.compose.runtime.MutableState

private class EmployeeQueryInput(
    private val employeeQueryState: MutableState<String>,
) : (String) -> Unit {
    override fun invoke(text: String) {
        employeeQueryState.value = text
    }
}
