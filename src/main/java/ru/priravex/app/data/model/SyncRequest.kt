/*
 * Bundles a device id with the list of operation items it carries, serialized by Gson.
 */
package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

data class SyncRequest(
    @SerializedName("device_id") val deviceId: String,
    @SerializedName("operations") val operations: List<SyncOperationItem>
)
