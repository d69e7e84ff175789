/*
 * Holds a scan's app counts: total, suspicious, clean, system and hidden.
 */
package com.norroria.api

data class ScanSummary(val total_apps: Int, val suspicious_count: Int,
    val clean_count: Int, val system_count: Int, val hidden_count: Int)
