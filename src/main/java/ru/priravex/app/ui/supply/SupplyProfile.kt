/*
 * Profile data read by Gson, with JSON key full_name stored in name.
 */
package ru.priravex.app.ui.supply

import com.google.gson.annotations.SerializedName

data class SupplyProfile(
    @SerializedName("full_name") val name: String,
    val login: String,
    val branches: List<SupplyBranch>
)
