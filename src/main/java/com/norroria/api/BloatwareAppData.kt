/*
 * One app sent in a bloatware request; only packageName is non-null, and the other fields may be
 * null.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class BloatwareAppData(
    @SerializedName("package_name") val packageName: String,
    val name: String?,
    @SerializedName("is_system") val isSystem: Boolean?,
    @SerializedName("has_launcher") val hasLauncher: Boolean?,
    val size: Long?
)
