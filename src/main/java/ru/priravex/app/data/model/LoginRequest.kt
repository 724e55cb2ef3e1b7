/*
 * Gson request body for login that sends credentials, a rememberMe flag and the device id;
 * deviceName is the only nullable field.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class LoginRequest(
    @SerializedName("login") val login: String,
    @SerializedName("password") val password: String,
    @SerializedName("remember_me") val rememberMe: Boolean,
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("device_name") val deviceName: String?
)
