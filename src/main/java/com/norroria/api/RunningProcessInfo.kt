/*
 * Describes one running process by pid, CPU, memory, threads and foreground state.
 */
package com.norroria.api

data class RunningProcessInfo(
    val pid: Int, val name: String, val cpuPercent: Float,
    val memoryMb: Long, val isForeground: Boolean, val threadCount: Long
)
