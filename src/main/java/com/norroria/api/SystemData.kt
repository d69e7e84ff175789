/*
 * Carries a snapshot of memory, battery, storage and CPU readings, which Gson serializes under
 * snake_case keys.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Battery temperature and CPU usage are nullable, so a reading can be absent.
 */
data class SystemData(
    @SerializedName("ram_total") val ramTotal: Long,
    @SerializedName("ram_free") val ramFree: Long,
    @SerializedName("battery_level") val batteryLevel: Int,
    @SerializedName("battery_temp") val batteryTemp: Float?,
    @SerializedName("storage_free") val storageFree: Long,
    @SerializedName("storage_total") val storageTotal: Long,
    @SerializedName("cpu_usage") val cpuUsage: Float?,
)
