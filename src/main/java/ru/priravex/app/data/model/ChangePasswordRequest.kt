/*
 * Carries the current and new password under the old_password and new_password JSON keys.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ChangePasswordRequest(
    @SerializedName("old_password") val oldPassword: String,
    @SerializedName("new_password") val newPassword: String
)
