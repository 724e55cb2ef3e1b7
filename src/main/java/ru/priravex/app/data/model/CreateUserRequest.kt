package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateUserRequest(
    @SerializedName("login") val login: String,
    @SerializedName("password") val password: String,
    @SerializedName("full_name") val fullName: String,
    @SerializedName("role") val role: String,
)
