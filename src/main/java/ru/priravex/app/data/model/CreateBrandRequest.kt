package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class CreateBrandRequest(
    @SerializedName("name") val name: String,
)
