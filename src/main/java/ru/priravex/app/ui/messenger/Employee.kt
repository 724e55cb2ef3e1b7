/*
 * Gson model of an employee search hit that maps the full_name and role_label keys.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class Employee(val id: String, @SerializedName("full_name") val name: String, @SerializedName("role_label") val role: String)
