/*
 * Request body that carries only the new password, sent as new_password.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class ResetPasswordRequest(
    @SerializedName("new_password") val newPassword: String,
)
