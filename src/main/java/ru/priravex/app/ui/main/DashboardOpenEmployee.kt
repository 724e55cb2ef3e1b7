/*
 * Appends the master id to "employee_detail/" and navigates there; for example, id "42" gives
 * "employee_detail/42".
 */
package ru.priravex.app.ui.main

import androidx.navigation.NavHostController

@Suppress("LongMethod")
internal class DashboardOpenEmployee(
    private val navController: NavHostController,
) : (String) -> Unit {
    override fun invoke(masterId: String) {
        navController.navigate("employee_detail/$masterId")
    }
}
