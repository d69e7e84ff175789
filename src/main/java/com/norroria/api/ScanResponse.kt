/*
 * Carries a scan's id, health score, summary counts, per-app verdict lists, system issues and
 * recommendations.
 */
package com.norroria.api

data class ScanResponse(
    val scan_id: String, val health_score: Int, val summary: ScanSummary,
    val suspicious: List<SuspiciousApp>, val clean: List<CleanApp>,
    val system_issues: List<SystemIssue>, val recommendations: List<String>
)
