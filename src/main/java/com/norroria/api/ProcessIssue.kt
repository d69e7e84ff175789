/*
 * Holds one flagged process; Gson maps the cpu_percent key to the nullable cpuPercent.
 */
package com.norroria.api

import com.google.gson.annotations.SerializedName

data class ProcessIssue(val name: String, val issue: String, val severity: String,
    @SerializedName("cpu_percent") val cpuPercent: Float?)
