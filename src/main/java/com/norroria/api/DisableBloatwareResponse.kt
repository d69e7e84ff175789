/*
 * Holds command strings from the JSON key adb_commands, an instructions text, and an
 * estimated_freed total read into estimatedFreed.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class DisableBloatwareResponse(
    @SerializedName("adb_commands") val adbCommands: List<String>,
    val instructions: String,
    @SerializedName("estimated_freed") val estimatedFreed: Long
)
