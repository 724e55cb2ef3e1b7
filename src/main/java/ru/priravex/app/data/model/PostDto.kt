/*
 * Gson-mapped post with id and name; Kotlin constructor calls get isBusy false unless given.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class PostDto(
    @SerializedName("id") val id: String,
    @SerializedName("name") val name: String,
    @SerializedName("is_busy") val isBusy: Boolean = false,
)
