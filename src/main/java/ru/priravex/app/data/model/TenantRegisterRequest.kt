package ru.priravex.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Self-registration of an organisation and its first admin. AuthRepository passes the arguments
 * in this order. entityType is "IP" or "OOO", taxType e.g. "IP_USN_6".
 */
data class TenantRegisterRequest(
    @SerializedName("sto_name") val stoName: String,
    @SerializedName("login") val login: String,
    @SerializedName("email") val email: String,
    @SerializedName("password") val password: String,
    @SerializedName("inn") val inn: String,
    @SerializedName("ogrn") val ogrn: String,
    @SerializedName("address") val address: String,
    @SerializedName("marketing_consent") val marketingConsent: Boolean,
    @SerializedName("entity_type") val entityType: String,
    @SerializedName("tax_type") val taxType: String,
)
