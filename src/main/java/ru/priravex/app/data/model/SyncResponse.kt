package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * One result per operation sent; an operation missing here is treated as unresolved.
 */
data class SyncResponse(
    @SerializedName("results") val results: List<SyncOperationResult>,
)
