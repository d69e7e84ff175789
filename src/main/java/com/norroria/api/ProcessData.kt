/*
 * Describes one process by pid, name, CPU percent, memory in megabytes, foreground state and
 * thread count.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a record can omit any reading.
 */
data class ProcessData(
    val pid: Int?,
    val name: String?,
    @SerializedName("cpu_percent") val cpuPercent: Float?,
    @SerializedName("memory_mb") val memoryMb: Long?,
    @SerializedName("is_foreground") val isForeground: Boolean?,
    @SerializedName("thread_count") val threadCount: Long?
)
