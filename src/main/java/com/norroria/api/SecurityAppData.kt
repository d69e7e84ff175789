/*
 * Describes one installed app's security traits, with Gson's SerializedName mapping snake_case
 * JSON keys onto camelCase properties.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class SecurityAppData(
    @SerializedName("package_name") val packageName: String,
    val permissions: List<String>?,
    @SerializedName("is_system") val isSystem: Boolean?,
    @SerializedName("target_sdk") val targetSdk: Int?,
    @SerializedName("signature_sha256") val signatureSha256: String?,
    @SerializedName("is_device_admin") val isDeviceAdmin: Boolean?,
    @SerializedName("has_accessibility") val hasAccessibility: Boolean?,
    @SerializedName("has_overlay") val hasOverlay: Boolean?
)
