/*
 * Holds one installed app's details for Gson, with SerializedName mapping Kotlin property names to
 * snake_case JSON keys.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Only version, size and targetSdk are nullable, for values that may be unknown.
 */
data class AppData(
    @SerializedName("package") val packageName: String,
    val name: String,
    val version: String?,
    val permissions: List<String>,
    @SerializedName("signature_sha256") val signatureSha256: String,
    @SerializedName("is_system") val isSystem: Boolean,
    @SerializedName("has_launcher") val hasLauncher: Boolean,
    val size: Long?,
    @SerializedName("target_sdk") val targetSdk: Int?
)
