package ru.priravex.app.data.model

import com.google.gson.JsonNull
import com.google.gson.JsonPrimitive
import com.google.gson.TypeAdapter
import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Null fields are left out by default Gson. vin holds JsonPrimitive (a new VIN), JsonNull (sent
 * as an explicit JSON null, which clears the VIN on the server) or null (left out).
 */
data class CarUpdateRequest(
    @SerializedName("car_number") val carNumber: String? = null,
    @SerializedName("car_model") val carModel: String? = null,
    @SerializedName("vin") @JsonAdapter(VinAdapter::class, nullSafe = false) val vin: Any? = null,
    @SerializedName("is_active") val isActive: Boolean? = null
)

/** Writes JsonNull as null even where the writer leaves nulls out; Kotlin null stays left out. */
internal class VinAdapter : TypeAdapter<Any?>() {
    override fun write(out: JsonWriter, value: Any?) {
        when (value) {
            is JsonPrimitive -> out.value(value.asString)
            is JsonNull -> {
                val serializeNulls = out.serializeNulls
                out.serializeNulls = true
                out.nullValue()
                out.serializeNulls = serializeNulls
            }
            else -> out.nullValue()
        }
    }

    override fun read(reader: JsonReader): Any? = throw UnsupportedOperationException("request only")
}
