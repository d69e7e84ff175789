/*
 * Holds a process check result: a success flag, a score, the issues found and background resource
 * totals.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

/**
 * Background CPU is a Float, and background memory is a Long in megabytes.
 */
data class ProcessCheckResponse(
    val ok: Boolean,
    @SerializedName("process_score") val processScore: Int,
    val issues: List<ProcessIssue>,
    @SerializedName("total_background_cpu") val totalBackgroundCpu: Float,
    @SerializedName("total_background_memory_mb") val totalBackgroundMemoryMb: Long
)
