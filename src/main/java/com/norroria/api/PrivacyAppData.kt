/*
 * Carries one app's package name, permissions and boolean capability flags for a privacy check,
 * with Gson mapping them to snake_case JSON keys.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Only packageName is declared non-null, so every other field may be left out of a record.
 */
data class PrivacyAppData(
    @SerializedName("package_name") val packageName: String,
    val name: String?,
    val permissions: List<String>?,
    @SerializedName("is_system") val isSystem: Boolean?,
    @SerializedName("accesses_location_background") val accessesLocationBackground: Boolean?,
    @SerializedName("accesses_contacts") val accessesContacts: Boolean?,
    @SerializedName("accesses_sms") val accessesSms: Boolean?,
    @SerializedName("has_vpn_service") val hasVpnService: Boolean?,
    @SerializedName("has_accessibility") val hasAccessibility: Boolean?
)
