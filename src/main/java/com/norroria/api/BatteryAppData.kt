/*
 * Holds one app's battery and CPU usage for Gson, keyed by package.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Every field but package is nullable, so a record can carry just the package and whatever figures
 * are known.
 */
data class BatteryAppData(
    val `package`: String,
    val name: String?,
    @SerializedName("battery_used") val batteryUsed: Float?,
    @SerializedName("background_used") val backgroundUsed: Float?,
    @SerializedName("wakelock_count") val wakelockCount: Long?,
    @SerializedName("cpu_time_ms") val cpuTimeMs: Long?
)
