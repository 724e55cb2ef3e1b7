/*
 * Request body for opening a direct chat: the id of the employee to write to.
 */
package ru.priravex.app.ui.messenger

import com.google.gson.annotations.SerializedName

data class DirectInput(@SerializedName("employee_id") val employee: String)
